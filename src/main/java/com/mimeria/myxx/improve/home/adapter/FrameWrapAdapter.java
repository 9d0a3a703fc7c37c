/*
 * Lets an adapter show an externally supplied view as one list row by hosting it in a FrameLayout
 * that fills the row. wrap builds the empty container from the given adapter's context, and
 * setWrappedView later puts the view into it. A holder must therefore come from wrap before
 * setWrappedView casts its itemView to FrameLayout.
 */
package com.mimeria.myxx.improve.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;

public class FrameWrapAdapter extends BaseRecyclerAdapter<Object> {
    public static class FrameViewHolder extends RecyclerView.ViewHolder {
        public FrameViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static FrameViewHolder wrap(BaseRecyclerAdapter adapter) {
        FrameLayout frameLayout = new FrameLayout(adapter.context);
        frameLayout.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        return new FrameViewHolder(frameLayout);
    }

    public static void setWrappedView(FrameViewHolder frameViewHolder, View wrappedView) {
        FrameLayout layout = (FrameLayout) frameViewHolder.itemView;
        // Removing old children first leaves a recycled holder with exactly one child, the new
        // view, instead of stacking it over the last one.
        layout.removeAllViews();
        layout.addView(wrappedView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        layout.setVisibility(View.VISIBLE);
    }

    protected FrameWrapAdapter() {
        super(null, null);
    }
}
