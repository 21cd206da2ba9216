/*
 * Pages through the image URLs passed in the img_list extra, one PicDetailFragment per URL, and
 * shows the current position as n/total in the title. It exposes the application's ImageWorker
 * through the static mImageWorker so the fragments can load images.
 */
package com.tellevan.part_activiy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.hot.shanghai.juyoujiazhengayi.R;
import com.tellevan.app.ShareApplication;
import com.tellevan.artivleactivity.BaseFragmentActivity;
import com.tellevan.baseview.ImageDetailViewPager;
import com.tellevan.fragment.PicDetailFragment;
import com.tellevan.loadimage.ImageWorker;

/**
 * 图片浏览：img_list 中每个地址一页，标题显示页码
 */
public class PicInfoActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {

	/** PicDetailFragment 用来加载图片 */
	public static ImageWorker mImageWorker;

	private String[] mImages;
	private TextView mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_info);
		mImageWorker = ShareApplication.mImageWorker;
		// The intent must carry img_list; its length is the page count.
		mImages = getIntent().getStringArrayExtra("img_list");
		mTitle = (TextView) findViewById(R.id.title_title);
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final ImageDetailViewPager pager = (ImageDetailViewPager) findViewById(R.id.pic_pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Each page gets its URL plus the pager and this activity.
				return PicDetailFragment.newInstance(mImages[position], pager, PicInfoActivity.this);
			}

			@Override
			public int getCount() {
				return mImages.length;
			}
		});
		// Shows 1/N for the first page on start.
		onPageSelected(0);
	}

	@Override
	public void onPageSelected(int position) {
		// Position 0 of 5 shows 1/5.
		mTitle.setText((position + 1) + "/" + mImages.length);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
