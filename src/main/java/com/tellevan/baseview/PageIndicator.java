package com.tellevan.baseview;

import android.support.v4.view.ViewPager;

/**
 * The interface used to indicate the paging state of ViewPager.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view The bound ViewPager.
     */
    void setViewPager(ViewPager view);

    /**
     * Bind the indicator to a ViewPager and set the initial selected item.
     *
     * @param view The bound ViewPager.
     * @param initialPosition The selected item when initialization.
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * <p>Set the current page of both the ViewPager and indicator.</p>
     *
     * <p>This <strong>must</strong> be used if you need to set the page before
     * the views are drawn on screen (e.g., default starting page).</p>
     *
     * @param item The new current page
     */
    void setCurrentItem(int item);

    /**
     * Set a page change listener which will receive forwarded events.
     *
     * @param listener The page change listener.
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * <p>Notify the indicator that the fragment used for the ViewPager has changed.</p>
     */
    void notifyDataSetChanged();

}
