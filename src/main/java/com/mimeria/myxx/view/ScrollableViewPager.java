/*
 * A ViewPager whose paging can be switched off with setPageScrollEnable. While switched off it
 * takes every touch from its children, does not move, and reports each intercepted event to the
 * ScrollBlockedListener. It also tells callers it cannot scroll horizontally.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScrollableViewPager extends ViewPager {


    private boolean pageScrollEnable = true;

    public ScrollableViewPager(Context context) {
        this(context, null);
    }

    public ScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageScrollEnable(boolean pageScrollEnable) {
        this.pageScrollEnable = pageScrollEnable;
    }


    private ScrollBlockedListener scrollBlockedListener;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (pageScrollEnable) {
            // Returning true in the disabled case routes the gesture to onTouchEvent below, so
            // page children receive no touches.
            return super.onInterceptTouchEvent(event);
        } else {
            if (scrollBlockedListener != null) {
                // Called for every intercepted event, so one gesture may report several times.
                scrollBlockedListener.onScrollBlocked();
            }
            return true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While disabled, touches reaching the pager are consumed without dragging it.
        return pageScrollEnable ? super.onTouchEvent(event) : true;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Reporting false while disabled tells parents checking horizontal scrollability that the
        // pager cannot move.
        return pageScrollEnable ? super.canScrollHorizontally(direction) : false;
    }

    /**
     * An overload of View.setOnClickListener by parameter type: it only stores the blocked-scroll
     * listener and does not register a click listener.
     */
    public void setOnClickListener(ScrollBlockedListener scrollBlockedListener) {
        this.scrollBlockedListener = scrollBlockedListener;
    }

    public interface ScrollBlockedListener {
        void onScrollBlocked();
    }
}
