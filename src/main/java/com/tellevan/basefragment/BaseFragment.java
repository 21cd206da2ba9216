/*
 * Holds the fields a list fragment needs to fetch its data; initType sets all three, usually in a
 * factory right after construction and before the view loads.
 */
package com.tellevan.basefragment;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Fragment 基类：保存栏目类型、子类型和数据地址
 */
public abstract class BaseFragment<T> extends Fragment {

	public Context mContext;
	/** 栏目类型，收藏列表以 FAV_TAG 开头 */
	public String mOldtype = "";
	/** 子类型 */
	public String mParttype = "";
	/** 数据地址 */
	public String mUrl = "";

	public void initType(String type, String parttype, String url) {
		mOldtype = type;
		mParttype = parttype;
		mUrl = url;
	}
}
