/*
 * Builds a LinearSmoothScroller that takes its direction from the given LinearLayoutManager and
 * speeds up each pixel once the list is far from its start, so long jumps finish sooner.
 */
package com.mimeria.myxx.data;

import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * Create scroller
 */
public class SmoothScrollerFactory {

    private static float maxScrollOffset = 50000F;

    public static LinearSmoothScroller createScroller(final RecyclerView recyclerView, final LinearLayoutManager layoutManager) {

        return new LinearSmoothScroller(recyclerView.getContext()) {

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return layoutManager.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The offset is measured along the axis the manager scrolls: horizontal when it
                // can scroll horizontally, vertical otherwise.
                int scrollOffset = layoutManager.canScrollHorizontally() ? recyclerView.computeHorizontalScrollOffset() : recyclerView.computeVerticalScrollOffset();
                float speed = super.calculateSpeedPerPixel(displayMetrics);
                // 已滚动距离超过上限时, 按比例缩短每像素的滚动时间
                if (scrollOffset > maxScrollOffset) {
                    // Example: with an offset of 100000 the factor is 50000/100000 = 0.5, which
                    // halves the milliseconds per pixel; at 50000 or less the speed stays as the
                    // superclass computed it.
                    speed *= maxScrollOffset/scrollOffset;
                }
                return speed;
            }
        };

    }

}
