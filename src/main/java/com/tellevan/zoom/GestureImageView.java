/*
 * Toggles zoom on double tap by setting the view's own scale around the tapped point, and pans by
 * changing translation while zoomed. The zoom state is not stored: it is read back from scaleX.
 * Each touch first tells the ImageDetailViewPager, if one was set, whether to keep out of the
 * gesture. Swipes therefore pan the image when zoomed and turn pages otherwise. setViewPager must
 * be called before setOnPageChangeCallback.
 */
package com.tellevan.zoom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.tellevan.baseview.ImageDetailViewPager;

/**
 * 可缩放的图片：双击在点击处放大一倍或还原，放大时拖动查看图片，所在的 ViewPager 不翻页；
 * 单击作为普通点击。
 */
public class GestureImageView extends ImageView {

	private static final float ZOOM = 2f;

	private ImageDetailViewPager mPager;
	private final GestureDetector mDetector;

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down makes the detector keep receiving this gesture. Without
				// it, no tap or scroll callbacks would fire.
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// This fires only after the double-tap timeout passes without a second tap, so a
				// double tap never also counts as a click.
				return performClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// From 1x the view goes to ZOOM (2x); from any larger scale it goes back to 1x.
				// Resetting translation keeps earlier panning from carrying over into the new
				// scale.
				boolean zoom = !isZoomed();
				setPivotX(e.getX());
				setPivotY(e.getY());
				setScaleX(zoom ? ZOOM : 1f);
				setScaleY(zoom ? ZOOM : 1f);
				setTranslationX(0);
				setTranslationY(0);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (!isZoomed()) {
					return false;
				}
				// The distance is the previous position minus the current one, so subtracting it
				// moves the image with the finger.
				setTranslationX(getTranslationX() - distanceX);
				setTranslationY(getTranslationY() - distanceY);
				return true;
			}
		});
	}

	private boolean isZoomed() {
		return getScaleX() > 1f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mPager != null) {
			// Uses the zoom state from before the detector handles this event. The double tap that
			// zooms in therefore takes effect for the pager from the next touch on.
			mPager.requestDisallowInterceptTouchEvent(isZoomed());
		}
		return mDetector.onTouchEvent(event);
	}

	public void setViewPager(ImageDetailViewPager pager) {
		mPager = pager;
	}

	/** 所在 ViewPager 翻页时通知 callback */
	public void setOnPageChangeCallback(ViewPager.OnPageChangeListener callback) {
		// Relies on setViewPager having been called first, because mPager is used directly here.
		mPager.setOnPageChangeListener(callback);
	}
}
