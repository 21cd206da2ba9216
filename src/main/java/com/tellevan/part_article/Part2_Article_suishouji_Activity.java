package com.tellevan.part_article;

/**
 * 开支随手记详情，与开支流水账详情同一页面
 */
public class Part2_Article_suishouji_Activity extends Part2_Article_liusui_Activity {
}
