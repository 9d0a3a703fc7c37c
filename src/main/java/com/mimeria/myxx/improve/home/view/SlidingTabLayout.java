/*
 * Builds one IndicatorTabView per page of a ViewPager's adapter inside a horizontal LinearLayout
 * and keeps the tabs and pages in step both ways: a tab tap sets the pager's current item, and a
 * page change listener marks the matching tab selected. setBadge and setTabTitle later change a
 * single tab by position. setViewPager must be called again when the adapter's pages change, since
 * tabs are built only there.
 */
package com.mimeria.myxx.improve.home.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A scrollable row of tabs, one IndicatorTabView per page of a ViewPager, each with a red dot
 * count. Tapping a tab shows its page; the page shown selects its tab.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * The only child of the scroll view; it holds the tabs in page order, so child index equals
     * page index.
     */
    private final LinearLayout tabsContainer;
    private ViewPager viewPager;
    /**
     * Kept so the next setViewPager can detach it from the previous pager.
     */
    private ViewPager.OnPageChangeListener pageListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With fillViewport the row stretches to the full width, so tabs weighted equally share
        // the space when they fit.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Rebuilds all tabs from the pager's adapter and selects the tab of the pager's current page.
     */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null && pageListener != null) {
            // Without this the old pager would still change tab selection after a new pager is
            // set.
            viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = pager;
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter gets no tabs.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final IndicatorTabView tab = new IndicatorTabView(getContext(), i);
            CharSequence title = adapter.getPageTitle(i);
            // A null title shows as empty text.
            tab.setText(title == null ? "" : title);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the viewPager field, which is the pager set last.
                    viewPager.setCurrentItem(tab.getIndex());
                }
            });
            // Width 0 with weight 1 gives every tab the same width.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        };
        pager.addOnPageChangeListener(pageListener);
        // Selects the tab of the current page now, since onPageSelected fires only on later
        // changes.
        selectTab(pager.getCurrentItem());
    }

    /**
     * Selects exactly the tab at position; a position with no tab deselects all of them.
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
    }

    /**
     * Shows count on the red dot of the tab at position; 0 hides it.
     */
    public void setBadge(long count, int position) {
        IndicatorTabView tab = getTab(position);
        if (tab != null) {
            // The long count is cast to int.
            tab.setRedDotCount((int) count);
        }
    }

    public void setTabTitle(String title, int position) {
        IndicatorTabView tab = getTab(position);
        if (tab != null) {
            tab.setText(title);
        }
    }

    /**
     * Returns null when position has no tab, so setBadge and setTabTitle do nothing for such
     * positions.
     */
    private IndicatorTabView getTab(int position) {
        View child = tabsContainer.getChildAt(position);
        return child instanceof IndicatorTabView ? (IndicatorTabView) child : null;
    }
}
