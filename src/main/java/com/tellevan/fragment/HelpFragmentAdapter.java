/*
 * Gives a ViewPager a fixed number of help pages, building each page on demand from its index.
 */
package com.tellevan.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 帮助页的分页适配器：第 position 页是 HelpFragment.newInstance(position)
 */
public class HelpFragmentAdapter extends FragmentPagerAdapter {

	private final int mCount;

	/**
	 * The page count is fixed for the adapter's lifetime.
	 */
	public HelpFragmentAdapter(FragmentManager fm, int count) {
		super(fm);
		mCount = count;
	}

	@Override
	public Fragment getItem(int position) {
		return HelpFragment.newInstance(position);
	}

	@Override
	public int getCount() {
		return mCount;
	}
}
