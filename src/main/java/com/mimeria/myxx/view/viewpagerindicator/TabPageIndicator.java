/*
 * Draws a horizontally scrolling row of equal-width tabs for a ViewPager, with a line in the
 * R.color.red_dark colour under the selected tab. setViewPager listens to the pager and builds the
 * tabs. Page changes and tab taps both go through setCurrentItem, which records selectedIndex,
 * moves the pager if it disagrees, marks the matching tab and scrolls it toward the centre.
 * dispatchDraw then reads selectedIndex to place the underline over the drawn children. Tabs are
 * rebuilt only in notifyDataSetChanged, which needs a pager to be set first.
 */
package com.mimeria.myxx.view.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.mimeria.myxx.R;
import com.mimeria.myxx.improve.home.view.IndicatorTabView;

/**
 * A row of tabs, one per page of a ViewPager, with a line under the current one. The tabs are
 * the adapter's own views when it is a TitleProvider, else IndicatorTabViews with the page titles.
 * Tapping a tab shows its page.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private final LinearLayout tabLayout;
    private final Paint linePaint = new Paint();
    private final int lineHeight;
    private ViewPager viewPager;
    /**
     * Index of the underlined tab, kept in step with the pager by setCurrentItem.
     */
    private int selectedIndex;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the tab row to at least the scroll view's width, so a few weighted tabs share
        // the full width.
        setFillViewport(true);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        linePaint.setColor(getResources().getColor(R.color.red_dark));
        // 2dp in pixels, e.g. 6 px at density 3.0.
        lineHeight = (int) (2 * getResources().getDisplayMetrics().density);
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager without an adapter yields an empty row.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            IndicatorTabView tab;
            if (adapter instanceof TitleProvider) {
                tab = ((TitleProvider) adapter).getTabTitleView(i);
            } else {
                tab = new IndicatorTabView(getContext(), i);
                CharSequence title = adapter.getPageTitle(i);
                // A null title becomes empty text.
                tab.setText(title == null ? "" : title);
            }
            // A final copy of the loop index for the click listener to capture.
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            // Android will not add a view that already has a parent, so an adapter-supplied tab
            // still attached elsewhere is detached first.
            if (tab.getParent() != null) {
                ((LinearLayout) tab.getParent()).removeView(tab);
            }
            // Width 0 with weight 1 splits the row equally among the tabs.
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentItem(viewPager.getCurrentItem());
    }

    public void setCurrentItem(int item) {
        selectedIndex = item;
        // The pager is moved only when it is elsewhere; when its onPageSelected comes back here,
        // the positions match and the pager is not set again.
        if (viewPager != null && viewPager.getCurrentItem() != item) {
            viewPager.setCurrentItem(item);
        }
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View tab = tabLayout.getChildAt(i);
            tab.setSelected(i == item);
            if (i == item) {
                // Centres the selected tab. With tab left 300, tab width 100 and view width 500,
                // it scrolls to 300 - 200 = 100.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        }
        // Redraws so dispatchDraw moves the underline to the new tab.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the line sits on top of them.
        super.dispatchDraw(canvas);
        // getChildAt returns null for an index with no tab, e.g. before tabs exist, and then no
        // line is drawn.
        View tab = tabLayout.getChildAt(selectedIndex);
        if (tab != null) {
            // The line spans the tab horizontally and covers the bottom lineHeight pixels of this
            // view.
            canvas.drawRect(tab.getLeft(), getHeight() - lineHeight, tab.getRight(), getHeight(), linePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
