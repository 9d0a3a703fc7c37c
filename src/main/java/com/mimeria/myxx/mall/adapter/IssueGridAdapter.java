/*
 * Shows category titles in a grid behind a header and hides the separator on every third cell.
 * replaceItems must run to set rowCount, which bindItemViewHolder uses to find the positions whose
 * separator is hidden. Until replaceItems runs, rowCount is 0 and every separator shows.
 */
package com.mimeria.myxx.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.model.category.CategoryListModel;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.List;

public class IssueGridAdapter extends HeaderRecyclerAdapter<CategoryListModel.CategoryItemModel> {

    /**
     * Number of groups of three, rounded up in replaceItems: 7 items give 7/3+1 = 3, 6 give 2, and
     * 0 to 3 items give 1.
     */
    private int rowCount;

    public IssueGridAdapter(Context context, List<CategoryListModel.CategoryItemModel> categoryItems) {
        super(context, categoryItems);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        // Inflated with no parent, so full-width, wrap-height params are set by hand.
        View itemView = inflater.inflate(R.layout.common_issue_grid_item_layout, null);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams
                .MATCH_PARENT, RecyclerView
                .LayoutParams.WRAP_CONTENT));
        return new TitleHolder(itemView, onItemClickListener);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, CategoryListModel.CategoryItemModel item) {
        TitleHolder viewHolder = (TitleHolder) holder;
        viewHolder.title.setText(item.title);
        // Reset to visible first because a recycled holder may still have it hidden.
        viewHolder.separator.setVisibility(View.VISIBLE);
        // Hides the separator where position equals 3i-1 for i from 1 to rowCount, the third cell
        // of each group; with rowCount 3 that is positions 2, 5 and 8.
        for (int i = 1; i <= rowCount; i++) {
            if (position == i * 3 - 1) {
                viewHolder.separator.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void replaceItems(List<CategoryListModel.CategoryItemModel> dataList) {
        super.replaceItems(dataList);
        // An empty list also gives rowCount 1.
        if (dataList.size() <= 3) {
            rowCount = 1;
        } else {
            if (dataList.size() % 3 == 0) {
                rowCount = dataList.size() / 3;
            } else {
                rowCount = dataList.size() / 3 + 1;
            }
        }
    }

    public static class TitleHolder extends RecyclerView.ViewHolder {
        /**
         * 标题
         */
        public TextView title;


        /**
         * 分割线
         */
        public View separator;

        public TitleHolder(View itemView, ItemClickListener onClickListener) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.common_issue_title);
            separator = itemView.findViewById(R.id.view);
            RecyclerListeners.bindClick(itemView, this, onClickListener);
        }
    }
}
