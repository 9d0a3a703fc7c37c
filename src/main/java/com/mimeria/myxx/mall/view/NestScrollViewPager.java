/*
 * ViewPager that does not intercept move gestures in the top area of its first page, so the child
 * views there keep those gestures.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.mimeria.common.DensityUtil;

public class NestScrollViewPager extends ViewPager {

    public NestScrollViewPager(Context context) {
        this(context, null);
    }

    public NestScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // On page 0, moves whose y is under 177dp are not intercepted and reach the child
                // views. Any other move falls through to the default case and the normal ViewPager
                // check.
                if (getCurrentItem() == 0 &&
                        ev.getY() < DensityUtil.dp(177))
                    return false;
            default:
                return super.onInterceptTouchEvent(ev);
        }
    }
}
