/*
 * The same favorites list as its parent, except that a tap opens ArticleActivity.
 */
package com.tellevan.fragment;

import android.content.Intent;

import com.tellevan.basefragment.BaseFragment;
import com.tellevan.entity.Listitem;
import com.tellevan.part_activiy.ArticleActivity;

/**
 * 收藏的资讯列表：与商家收藏相同，点击打开资讯页
 */
public class SinglerListFragment extends MainListFragment {

	/**
	 * Has its own factory so the created instance is this subclass, because static methods are not
	 * overridden.
	 */
	public static BaseFragment<Listitem> newInstance(String type, String parttype, String url) {
		SinglerListFragment tf = new SinglerListFragment();
		tf.initType(type, parttype, url);
		return tf;
	}

	@Override
	public boolean dealClick(Listitem item, int position) {
		Intent intent = new Intent(mContext, ArticleActivity.class);
		intent.putExtra("item", item);
		startActivity(intent);
		return true;
	}
}
