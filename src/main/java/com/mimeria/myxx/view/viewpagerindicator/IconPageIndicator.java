/*
 * Shows one icon per ViewPager page in a centred horizontal row and keeps the current page's icon
 * selected. setViewPager registers this view as the pager's page listener and builds the icons.
 * Each later onPageSelected goes through setCurrentItem, which toggles the selected state of the
 * child views. With a looping adapter, icons are made per real item and a page position is folded
 * back to its item before matching. The icons are rebuilt only in notifyDataSetChanged, so call it
 * after the adapter's contents change.
 */
package com.mimeria.myxx.view.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of icons, one per page of a ViewPager whose adapter is an IconPagerAdapter (or a
 * LoopPagerAdapter, one icon per real item); the current page's icon is selected.
 */
public class IconPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;

    public IconPageIndicator(Context context) {
        this(context, null);
    }

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager pager) {
        // Unhooks from the previous pager so its page changes no longer move this row.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        // A looping adapter reports many pages, so counting real items keeps one icon per item: 4
        // items give 4 icons however large getCount is.
        int count = adapter instanceof LoopPagerAdapter ? ((LoopPagerAdapter) adapter).getItemCount() : adapter.getCount();
        // 3dp of side padding in pixels; at density 2.0 that is 6 px on each side.
        int padding = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView icon = new ImageView(getContext());
            // Icons for other adapters get no image but still take their slot.
            if (adapter instanceof IconPagerAdapter) {
                icon.setImageResource(((IconPagerAdapter) adapter).getIconResId(i));
            }
            icon.setPadding(padding, 0, padding, 0);
            addView(icon);
        }
        setCurrentItem(viewPager.getCurrentItem());
    }

    public void setCurrentItem(int item) {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        // With no real items, the position is matched as given; otherwise a looped page, say 402,
        // is mapped by getRealPosition to an item index first.
        if (adapter instanceof LoopPagerAdapter && ((LoopPagerAdapter) adapter).getItemCount() > 0) {
            item = ((LoopPagerAdapter) adapter).getRealPosition(item);
        }
        for (int i = 0; i < getChildCount(); i++) {
            // At most one child is selected; an item outside the row leaves all icons unselected.
            getChildAt(i).setSelected(i == item);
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
