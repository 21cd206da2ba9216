package com.tellevan.entity;

/**
 * 首页实体类
 * 
 * 
 */

public class Listitem extends Items {
	
	//请求类型 
	public String list_type = "";
	
	//sugfrom区分 头条 和 段子 
	public Integer sugfrom = 0;
	
	//作者
	public String author = "";
	/**
	 * Unlike the other fields, share_image starts as null rather than empty.
	 */
	public String share_image;

	
}
