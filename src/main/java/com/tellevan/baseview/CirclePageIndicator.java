/*
 * Draws one circle per page of the attached ViewPager, filling the circle at mCurrentPage and
 * outlining the rest. setViewPager makes this view the pager's page-change listener, and
 * onPageSelected moves the highlight and redraws. Every callback is then forwarded to the listener
 * given through setOnPageChangeListener.
 */
package com.tellevan.baseview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点页码：每页一个圆点，当前页实心
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaintStroke.setStyle(Paint.Style.STROKE);
		// A 2dp outline, converted to pixels with the display density.
		mPaintStroke.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		mPaintStroke.setColor(0xFF999999);
		mPaintFill.setStyle(Paint.Style.FILL);
		mPaintFill.setColor(0xFFAF0D69);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return;
		}
		int count = mViewPager.getAdapter().getCount();
		// Sizes follow the view height and the row is centered: height 40, width 300 and 5 pages
		// give radius 10, gap 30 and startX 90, so the centers fall at 90, 120, 150, 180 and 210.
		float radius = getHeight() / 4f;
		float gap = radius * 3;
		float startX = (getWidth() - (count - 1) * gap) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(startX + i * gap, getHeight() / 2f, radius, i == mCurrentPage ? mPaintFill : mPaintStroke);
		}
	}

	@Override
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		// This replaces any listener already on the pager; other code should register through
		// setOnPageChangeListener to keep receiving events.
		mViewPager.setOnPageChangeListener(this);
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// Needs setViewPager to have run first, because it uses mViewPager.
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
