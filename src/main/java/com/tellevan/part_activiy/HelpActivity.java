/*
 * Shows help pages in a swipeable ViewPager backed by a HelpFragmentAdapter created with a count
 * of 4. A CirclePageIndicator is tied to the pager so the current page is marked as the user
 * swipes.
 */
package com.tellevan.part_activiy;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.hot.shanghai.juyoujiazhengayi.R;
import com.tellevan.baseui.BaseActivity;
import com.tellevan.baseview.CirclePageIndicator;
import com.tellevan.baseview.PageIndicator;
import com.tellevan.fragment.HelpFragmentAdapter;

/**
 * 帮助页面
 */
public class HelpActivity extends BaseActivity
{
	ViewPager mPager;
	HelpFragmentAdapter mAdapter;
	PageIndicator mIndicator;

	@Override
	protected void onCreate(Bundle arg0)
	{
		// The no-title feature is requested before super.onCreate and setContentView, because
		// Android rejects window features once the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(arg0);
		setContentView(R.layout.activity_help);
		mAdapter = new HelpFragmentAdapter(getSupportFragmentManager(), 4);
		mPager = (ViewPager) findViewById(R.id.help_pager);
		mPager.setAdapter(mAdapter);
		// The indicator must be bound after the pager has its adapter, so it can read the page
		// count.
		mIndicator = (CirclePageIndicator) findViewById(R.id.help_indicator);
		mIndicator.setViewPager(mPager);
	}

	@Override
	public void things(View view)
	{
	}
}
