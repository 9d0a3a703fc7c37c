/*
 * Keeps GridLayoutManager's span layout but returns false from canScrollVertically, so a
 * RecyclerView using it does not scroll vertically.
 */
package com.mimeria.myxx.util;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Description:  不可滚动的网格布局
 */

public class UnScrollableGridLayoutManager extends GridLayoutManager {

    public UnScrollableGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
