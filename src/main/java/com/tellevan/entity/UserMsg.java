/*
 * Pairs string keys for storing login and profile data locally with a plain holder of user fields.
 * Every instance field starts as an empty string, so an unfilled field reads as "" rather than
 * null.
 */
package com.tellevan.entity;

/**
 * 用户信息
 */
public class UserMsg {
	/**保存在本地登录信息的文件名*/
	public static final String USER_NAME = "username";
	/**
	 * Each key should stay distinct, since two constants with the same value would read and write
	 * the same stored entry.
	 */
	public static final String USER_PASSWORD = "userpassword";
	
	public static final String USER_ID = "usernameid";
	public static final String USER_JSON = "usernamejson";
	
	public static final String USER_EMAIL = "useremail";
	public static final String USER_JOB = "userjob";
	public static final String USER_CITY = "usercity";
	public static final String USER_HANGYE = "userhangye";
	
	public static final String USER_QIYEDES = "userqiyedes";
	public static final String USER_PHONE = "userphone";
	public static final String USER_MYMSG = "usermymsg";
	/**
	 * Values are used exactly as written; changing any of these strings loses access to data
	 * already saved under the old one.
	 */
	public static final String USER_ICON = "usercon";
	
	
	public static final String USER_LIKE = "userlike";
	


	//用户名 
	public String user_name  = "";
	//地址
	public String user_address = "";
	//电话
	public String mobile = "";
	
	//身份证
	public String identity_card = "";
	
	//性别
	public String sex = "";
	//年龄
	public String age = "";
	//价格
	public String price = "";
	//手机号
	public String telephone = "";
	//工作年限
	public String work_year = "";
	//能力评分
	public String ability_score = "";
	//诚信权证
	public String integrity_auth = "";
	public String description = "";
	//籍贯
	public String native_place = "";
	public String busi_desc = "" ;
	//血型
	public String blood_type = "";
	public String self_evaluate = "";
	//星座
	public String constellation = "";
	public String work_type = "";
	public String start = "";

	/**
	 * Counts and income are held as text, so they keep whatever form the source gave and must be
	 * parsed before any arithmetic.
	 */
	public String year_of_income = "";
	public String month_of_order_counts = "";
	public String total_order_counts = "";



	public String moth_of_income = "";
	public String very_satisfy_counts = "";
	public String satisfy_counts = "";
	public String not_satisfy_counts = "";
	public String month_of_sign_counts = "";


	
	
	
	

	
}
