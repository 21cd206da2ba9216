/*
 * A ViewPager subclass that only passes its constructor arguments through and adds no behavior.
 */
package com.tellevan.baseview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 图片浏览的 ViewPager，每页一张 GestureImageView
 */
public class ImageDetailViewPager extends ViewPager {

	public ImageDetailViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
