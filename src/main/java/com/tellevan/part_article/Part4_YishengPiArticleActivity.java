package com.tellevan.part_article;

/**
 * 已审批单据详情，与开支流水账详情同一页面
 */
public class Part4_YishengPiArticleActivity extends Part2_Article_liusui_Activity {
}
