/*
 * Shared public string fields of a list entry, all empty by default and Serializable.
 */
package com.tellevan.entity;

import java.io.Serializable;

/**
 * 列表项的公共字段
 */
public class Items implements Serializable {

	private static final long serialVersionUID = 1L;

	public String nid = "";
	public String title = "";
	public String des = "";
	public String u_date = "";
	public String icon = "";
	/** 收藏时用来识别同一条目的标记，由 getMark 生成 */
	public String n_mark = "";
	public String show_type = "";
	public String img_list_2 = "";
	public String other = "";
	public String other1 = "";
	public String level = "";
	public String vip_id = "";
	public String phone = "";
	public String address = "";
	public String shangjia = "";
	public String longitude = "";
	public String latitude = "";

	/** 由编号和标题生成标记：同一条目得到同一标记 */
	public String getMark() {
		// nid 12 with title Tea gives 12_Tea; the value is also stored in n_mark, which the
		// favorites delete matches on.
		n_mark = nid + "_" + title;
		return n_mark;
	}
}
