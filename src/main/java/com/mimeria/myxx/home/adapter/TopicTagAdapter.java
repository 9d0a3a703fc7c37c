/*
 * Shows topic tags in a list that starts collapsed to the first 9 when more than 9 are given.
 * getItemCount reports 9 while collapsed, and toggleExpanded flips the flag and refreshes the
 * whole list. onBindViewHolder styles each row by tag id: a positive id shows only the name, id 0
 * shows the name with an arrow pointing down or up by state, and a negative id shows a blank row.
 */
package com.mimeria.myxx.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.model.TagModel;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.List;

public class TopicTagAdapter extends BaseRecyclerAdapter<TagModel> {
    // true while only the first 9 tags are shown
    private boolean collapsed;

    public TopicTagAdapter(Context context, List<TagModel> items) {
        super(context, items);
        // items must be non-null. With 12 tags the list starts collapsed at 9; with 9 or fewer it
        // starts expanded and shows all.
        collapsed = items.size() > 9;
    }

    /**
     * notifyDataSetChanged updates the row count and redraws the arrow on the id-0 row together.
     */
    public void toggleExpanded() {
        collapsed = !collapsed;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // While collapsed, the count is fixed at 9 whatever the list size.
        return collapsed ? 9 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so the XML root's layout params apply.
        View itemView = inflater.inflate(R.layout.layout_knowledge_hot_topic_item_view, parent, false);
        return new TagHolder(itemView, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TagHolder tagHolder = (TagHolder)holder;
        TagModel tagModel = getItem(position);
        if (tagModel.id > 0) {
            tagHolder.topicName.setText(tagModel.name);
            tagHolder.arrow.setVisibility(View.GONE);
        } else if (tagModel.id == 0) {
            tagHolder.topicName.setText(tagModel.name);
            tagHolder.arrow.setVisibility(View.VISIBLE);
            tagHolder.arrow.setImageResource(collapsed ? R.drawable.more_hot_topic_down : R.drawable.more_hot_topic_up);
        } else {
            tagHolder.topicName.setText("");
            tagHolder.arrow.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the name and arrow views and binds clicks to the adapter's listener.
     */
    public static class TagHolder extends RecyclerView.ViewHolder {
        private TextView topicName;
        private ImageView arrow;

        public TagHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            topicName = (TextView)itemView.findViewById(R.id.topic_name);
            arrow = (ImageView)itemView.findViewById(R.id.arrow);
            RecyclerListeners.bindClick(itemView, this, itemClickListener);
        }
    }
}
