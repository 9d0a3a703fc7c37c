/*
 * Shows TagModel items in a RecyclerView, one row per tag showing its name. Each row is inflated
 * from a layout and wrapped in a holder that finds the name TextView once and wires the row click
 * to the adapter's item-click listener. On bind, the row is filled from getItem.
 */
package com.mimeria.myxx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.model.TagModel;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.List;

public class TopicCategoryAdapter2 extends BaseRecyclerAdapter<TagModel> {
    public TopicCategoryAdapter2(Context context, List<TagModel> datas) {
        super(context, datas);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the RecyclerView does not apply the root's layout_* attributes from
        // the XML.
        View view = inflater.inflate(R.layout.topic_category_search_result_item, null);
        return new CategoryViewHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TagModel item = getItem(position);
        // The cast holds because onCreateViewHolder only ever creates CategoryViewHolder.
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
        categoryViewHolder.nameView.setText(item.name);
    }

    private class CategoryViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;

        public CategoryViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            // The lookup runs once per holder and is reused on every bind.
            nameView = (TextView) itemView.findViewById(R.id.topic_category_name);
            RecyclerListeners.bindClick(itemView, this, listener);
        }
    }
}
