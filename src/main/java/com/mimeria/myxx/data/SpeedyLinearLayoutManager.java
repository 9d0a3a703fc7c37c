/*
 * Routes LinearLayoutManager.smoothScrollToPosition through the scroller from
 * SmoothScrollerFactory, passing this manager so that the scroll direction and offset axis follow
 * its orientation.
 */
package com.mimeria.myxx.data;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

/**
 * 平滑滚动时按已滚动的距离加快滚动速度的线性布局管理器.
 */
public class SpeedyLinearLayoutManager extends LinearLayoutManager {

    public SpeedyLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * 滑动到指定项时，使用 SmoothScrollerFactory 创建的滚动器来计算滑动速度
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is built for each call; state is not used.
        LinearSmoothScroller smoothScroller = SmoothScrollerFactory.createScroller(recyclerView, this);
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
