package com.tellevan.baseview;

/**
 * This interface is subclassed to enable an indicator {@link View} to get the current
 * icon count and the icon image of page. This interface must be implemented by the adapter of {@link ViewPager}.
 */
public interface IconPagerAdapter {

    /**
     * Returns the icon image for the page at index.
     *
     * @param index The index of page.
     * @return the resource id of icon image.
     */
    int getIconResId(int index);

    /**
     * Returns the number of pages that the indicator will show.
     *
     * @return The number of pages.
     */
    int getCount();
}
