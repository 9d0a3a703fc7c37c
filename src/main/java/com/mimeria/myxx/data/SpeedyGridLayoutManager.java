/*
 * Ties SmoothScrollerFactory into GridLayoutManager.smoothScrollToPosition and adds a switch over
 * vertical scrolling.
 */
package com.mimeria.myxx.data;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

/**
 * 平滑滚动时按已滚动的距离加快滚动速度的网格布局管理器, 可禁止竖直滚动.
 */
public class SpeedyGridLayoutManager extends GridLayoutManager {

    /**
     * Defaults to true; RecyclerView consults canScrollVertically before any vertical scroll, so
     * those scrolls stop while this is false.
     */
    private boolean scrollEnabled = true;

    public SpeedyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    /**
     * 滑动到指定项时，使用 SmoothScrollerFactory 创建的滚动器来计算滑动速度
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = SmoothScrollerFactory.createScroller(recyclerView, this);
        // The target must be set before startSmoothScroll, which runs the scroller toward it.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
