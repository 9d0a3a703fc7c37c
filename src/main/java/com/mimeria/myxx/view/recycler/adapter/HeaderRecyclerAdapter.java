/*
 * Adds an optional header view at adapter position 0 above the base list. When a header is set,
 * the item count grows by one, position 0 gets the reserved view type Integer.MAX_VALUE, and item
 * positions are shifted down by one before the list is read. The framework callbacks here are
 * final, so subclasses supply rows through getItemType, createItemViewHolder and
 * bindItemViewHolder. Attach callbacks track whether a RecyclerView is present and make the header
 * span the full width of grid and staggered layouts.
 */
package com.mimeria.myxx.view.recycler.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 支持页面头部附加一个{@link View}的适配器
 */
public class HeaderRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {
    private View headerView;
    /**
     * True between onAttachedToRecyclerView and onDetachedFromRecyclerView; setHeaderView
     * refreshes only while this is true.
     */
    private boolean attached;

    public HeaderRecyclerAdapter(Context context, List<T> items) {
        super(context, items);
    }

    public void setHeaderView(View headerView) {
        // A view can have only one parent. Detaching it first lets RecyclerView add it as an item
        // view without an IllegalStateException. The header this adapter already shows stays in
        // place: removing it from under its RecyclerView leaves the list empty.
        if (headerView.getParent() != null && headerView != this.headerView) {
            ((ViewGroup) headerView.getParent()).removeView(headerView);
        }
        this.headerView = headerView;
        // Before attachment there is nothing to refresh; the header is read when the list first
        // lays out.
        if (!attached) return;
        notifyDataSetChanged();
    }

    public boolean hasHeaderView() {
        return headerView != null;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.attached = true;

        // For a grid, the lookup gives the header row every span and each other row one span. With
        // 3 spans, the header fills its row and items sit three per row. It replaces any lookup
        // already on the manager, and only a manager present at attach time gets it.
        final RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) lm;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isHeaderPosition(position) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Staggered grids have no span lookup, so the header is made full width through its own
        // layout params as it reaches the window.
        final int position = holder.getLayoutPosition();

        final ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams layoutParams
                    = (StaggeredGridLayoutManager.LayoutParams) lp;

            if (isHeaderPosition(position)) {
                layoutParams.setFullSpan(true);
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.attached = false;
    }

    @Override
    public final int getItemViewType(int position) {
        // Integer.MAX_VALUE is reserved for the header, so getItemType must return other values or
        // those rows would be built as headers.
        return isHeaderPosition(position) ? Integer.MAX_VALUE : getItemType(position);
    }

    public int getItemType(int position) {
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder viewHolder;
        if (viewType == Integer.MAX_VALUE) {
            // Default params are applied only when the header has none, so params given by the
            // caller are kept.
            if (headerView.getLayoutParams() == null) {
                headerView.setLayoutParams(
                        new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
                );
            }

            viewHolder = new HeaderViewHolder(headerView);
            // Kept out of the pool so a replaced header gets a new holder wrapping the current view.
            viewHolder.setIsRecyclable(false);
        } else {
            viewHolder = createItemViewHolder(viewType);
        }
        return viewHolder;
    }

    /**
     * 派生类实现，不需要处理viewType为{@link Integer#MAX_VALUE}的情况
     */
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        return null;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header is never bound here; items are bound with the element read through the
        // shifted position.
        if (!isHeaderPosition(position)) {
            bindItemViewHolder(holder, position, getItem(position));
        }
    }

    private boolean isHeaderPosition(int position) {
        return (0 == position && hasHeaderView());
    }

    /**
     * 派生类实现
     */
    public void bindItemViewHolder(final RecyclerView.ViewHolder viewHolder, int position, T item) {
    }

    @Override
    protected int toValidPosition(int position) {
        if (hasHeaderView()) {
            position -= 1;
            return position < 0 || position >= getItemCount() ? 0 : position;
        } else {
            return super.toValidPosition(position);
        }
    }

    @Override
    public int getItemCount() {
        // The header counts as one row, so an empty list with a header reports 1.
        return hasHeaderView()
                ? super.getItemCount() + 1
                : super.getItemCount();
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
