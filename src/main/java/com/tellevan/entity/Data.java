/*
 * Carries one parsed result: the item list plus loosely typed extra values.
 */
package com.tellevan.entity;

import java.util.ArrayList;

/**
 * 接口解析结果：列表与附带的值
 */
public class Data {

	public Object obj;

	public Object obj1;

	/** 附带的数值，例如评论总数 */
	public String date;

	@SuppressWarnings("rawtypes")
	public ArrayList list = new ArrayList();
}
