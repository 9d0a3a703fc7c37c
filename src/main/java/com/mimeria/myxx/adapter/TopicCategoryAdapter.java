/*
 * Lists topic categories as rows showing each TagModel's name, with clicks on a row sent to the
 * base adapter's item listener.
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

/**
 * @describe:  话题分类
 */

public class TopicCategoryAdapter extends BaseRecyclerAdapter<TagModel> {

    public TopicCategoryAdapter(Context context, List<TagModel> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent and with no params set, so the root's XML width and height are
        // not applied and the layout manager's default params are used.
        View view = inflater.inflate(R.layout.topic_category_item, null);
        return new TopicCategoryViewHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TagModel topicCategory = getItem(position);
        TopicCategoryViewHolder viewHolder = (TopicCategoryViewHolder)holder;
        // The name is set on every bind, replacing any text left by a recycled holder.
        viewHolder.nameView.setText(topicCategory.name);
    }

    private class TopicCategoryViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;

        public TopicCategoryViewHolder(View itemView, ItemClickListener clickListener) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.topic_category);
            // The whole row is the click target for this holder.
            RecyclerListeners.bindClick(itemView, this, clickListener);
        }
    }
}
