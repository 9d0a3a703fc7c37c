/*
 * Lays out a set of images in a grid whose shape and total height depend on how many items there
 * are, from one to six. setAdapter picks the span count and each item's span size from the item
 * count at that moment. onMeasure sizes the view to the screen width minus 16dp on each side, with
 * a height derived from the same count. For any other count, no layout manager is set and
 * super.setAdapter is not called.
 */
package com.mimeria.myxx.view.recycler;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.mimeria.common.DensityUtil;

public class MultiImageGridView extends RecyclerView {
    private RecyclerView.Adapter adapter;
    private GridLayoutManager gridLayoutManager;

    public MultiImageGridView(Context context) {
        this(context, null);
    }

    public MultiImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Until a non-empty adapter has been accepted, measuring falls back to RecyclerView's
        // default. After that, the parent's specs are ignored.
        if (adapter == null) {
            super.onMeasure(widthSpec, heightSpec);
        } else {
            // For example, on a 1080px screen where 16dp is 48px, width is 984. Two images give
            // 984/2+48 = 540, and six give (int)(984*1.83)+48 = 1848. Only one 16dp padding is
            // added to the height.
            int screenWidth = DensityUtil.getScreenWidth(getContext());
            int horizontalPadding = DensityUtil.dp2px(16);
            int width = screenWidth - horizontalPadding * 2;
            int height = 0;
            int count = adapter.getItemCount();
            switch (count) {
                case 1:
                    height = width + horizontalPadding;
                    break;
                case 2:
                    height = width / 2 + horizontalPadding;
                    break;
                case 3:
                    height = (int) (width * 1.5) + horizontalPadding;
                    break;
                case 4:
                    height = width + horizontalPadding;
                    break;
                case 5:
                    height = width * 2 + horizontalPadding;
                    break;
                case 6:
                    height = (int) (width * 1.83) + horizontalPadding;
                    break;
            }
            widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            setMeasuredDimension(widthSpec, heightSpec);
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter newAdapter) {
        // A null or empty adapter is ignored and the previous one stays in place.
        if (newAdapter != null && newAdapter.getItemCount() != 0) {
            adapter = newAdapter;
            // The count is fixed here and captured by the span lookup, so later changes to the
            // data do not change the grid's shape.
            final int count = adapter.getItemCount();
            int spanCount;
            // For example, 3 images use 2 spans: the first fills the row and the next two share a
            // row. With 6 images there are 6 spans: position 0 fills the row, positions 1 and 2
            // take 3 each, and positions 3 to 5 take 2 each.
            switch (count) {
                case 1:
                    spanCount = 1;
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                    spanCount = 2;
                    break;
                case 6:
                    spanCount = 6;
                    break;
                default:
                    return;
            }
            gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return spanSizeFor(position, count);
                }
            });
            setLayoutManager(gridLayoutManager);
            super.setAdapter(adapter);
        }
    }

    /**
     * Returns how many of the chosen spans an item at this position takes; spanSizeFor(0, 5) is 2,
     * a full row.
     */
    private int spanSizeFor(int position, int imageCount) {
        switch (imageCount) {
            case 1:
                return 1;
            case 2:
                return 1;
            case 3:
                return position == 0 ? 2 : 1;
            case 4:
                return 1;
            case 5:
                return position == 0 ? 2 : 1;
            case 6:
                return position == 0 ? 6 : position <= 2 ? 3 : 2;
            default:
                return 0;
        }
    }
}
