/*
 * Stand-in for LoopRecyclerViewPager, which recyclerviewpager 1.0.8 (the only version served)
 * lacks: a RecyclerViewPager whose pages repeat without end. The given adapter is wrapped in one
 * that reports a very large count and binds position % real count; the pager starts in the
 * middle, on a page that shows item 0. Positions passed in and reported (getCurrentPosition,
 * OnPageChangedListener) are those large positions; callers take them modulo the item count.
 */
package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class LoopRecyclerViewPager extends RecyclerViewPager {

    public LoopRecyclerViewPager(Context context) {
        super(context);
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null ? null : new LoopAdapter(adapter));
        scrollToMiddle();
    }

    @Override
    public void swapAdapter(Adapter adapter, boolean removeAndRecycleExistingViews) {
        super.swapAdapter(adapter == null ? null : new LoopAdapter(adapter), removeAndRecycleExistingViews);
        scrollToMiddle();
    }

    /** The number of real items in the wrapped adapter. */
    public int getActualItemCount() {
        Adapter adapter = getAdapter();
        return adapter instanceof LoopAdapter ? ((LoopAdapter) adapter).actualCount() : 0;
    }

    private void scrollToMiddle() {
        int actual = getActualItemCount();
        if (actual > 0) {
            int middle = LoopAdapter.LOOP_COUNT / 2;
            scrollToPosition(middle - middle % actual);
        }
    }

    static class LoopAdapter<VH extends ViewHolder> extends Adapter<VH> {
        static final int LOOP_COUNT = Integer.MAX_VALUE / 2;
        private final Adapter<VH> inner;

        LoopAdapter(Adapter<VH> inner) {
            this.inner = inner;
            setHasStableIds(inner.hasStableIds());
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        int actualCount() {
            return inner.getItemCount();
        }

        private int actualPosition(int position) {
            return position % actualCount();
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            inner.onBindViewHolder(holder, actualPosition(position));
        }

        @Override
        public int getItemCount() {
            return actualCount() == 0 ? 0 : LOOP_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(actualPosition(position));
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(actualPosition(position));
        }
    }
}
