package com.mimeria.myxx.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for image galleries: a touch that the pager cannot follow (a pointer lost while a
 * child zooms) is dropped instead of crashing.
 */
public class SensitiveViewPager extends ViewPager {

    public SensitiveViewPager(Context context) {
        this(context, null);
    }

    public SensitiveViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
