package com.mimeria.myxx.view.viewpagerindicator;

/**
 * A pager adapter that gives IconPageIndicator an icon for each page. getIndicatorResource is the
 * same as getIconResId under another name; an adapter implements one of them.
 */
public interface IconPagerAdapter {
    default int getIconResId(int index) {
        return getIndicatorResource(index);
    }

    default int getIndicatorResource(int position) {
        return 0;
    }

    int getCount();
}
