/*
 * Wraps each category item in a RecommendTopicItemView built in code; the view binds itself from
 * the item, and WrapperHolder only carries it.
 */
package com.mimeria.myxx.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mimeria.myxx.home.view.RecommendTopicItemView;
import com.mimeria.myxx.model.category.CategoryListModel;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;

import java.util.List;

public class WrapperAdapter extends BaseRecyclerAdapter<CategoryListModel.CategoryItemModel> {
    public WrapperAdapter(Context context, List<CategoryListModel.CategoryItemModel> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder gets a fresh view with no explicit layout params and no click listener.
        return new WrapperHolder(new RecommendTopicItemView(context));
    }

    /**
     * Binding is delegated entirely to the view's bindData with the item at this position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RecommendTopicItemView)holder.itemView).bindData(getItem(position));
    }

    /**
     * Plain holder that adds no fields or listeners to its view.
     */
    public static class WrapperHolder extends RecyclerView.ViewHolder {
        public WrapperHolder(View itemView) {
            super(itemView);
        }
    }
}
