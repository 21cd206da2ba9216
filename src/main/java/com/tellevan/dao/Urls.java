/*
 * Holds request URL strings as public statics; a static initializer reads the base address from a
 * string resource, sets the home query, and appends the API script path to the base.
 */
package com.tellevan.dao;

import android.content.res.Resources;

import com.example.palmtrends_utils.R;
import com.tellevan.app.ShareApplication;

/**
 * 请求地址类
 * 
 * 根据项目基础url 和接口，完成所有url地址
 * 
 * 
 */
public class Urls {
	/** 
	 * 首页列表 
	 * */
	public static String home ;
	
	public static String draw_list;
	
	public static String  pinglun_url ;

	public static  String draw_content_url ;
	
	public static String list_url;

	public static String suggest_url;
	
	public static String review_url;

	public static String  main;
	public static String  app_api;


	static {
		// 根据资源文件获得基础地址Url
		Resources res = ShareApplication.share.getResources();
		// Runs on first use of the class, so ShareApplication.share must already be set by then.
		main = res.getString(R.string.main);
		home = "?action=top";
		app_api = main + "/api_v2.php";
	}

}
