package com.mimeria.myxx.view.viewpagerindicator;

/**
 * A pager adapter that gives IconPageIndicator an icon for each page.
 */
public interface IconPagerAdapter {
    int getIconResId(int index);

    int getCount();
}
