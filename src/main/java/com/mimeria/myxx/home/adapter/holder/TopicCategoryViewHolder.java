/*
 * Extends the timeline holder for a topic category row. The row has an image, a title and a
 * description inside an inner item layout, all found from itemView in the constructor.
 */
package com.mimeria.myxx.home.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

/**
 * 话题分类
 */
public class TopicCategoryViewHolder extends TimelineViewHolder {

    public final ViewGroup itemLayout;
    public final SimpleDraweeView categoryImage;
    public final TextView categoryTitle;
    public final TextView categoryDescription;

    public TopicCategoryViewHolder(View itemView, ItemClickListener listener) {
        super(itemView, listener);
        // Cast to ViewGroup, so the view with this id must be a ViewGroup or construction throws
        // ClassCastException.
        itemLayout = (ViewGroup) itemView.findViewById(R.id.topic_category_timeline_item_layout);
        categoryImage = (SimpleDraweeView) itemView.findViewById(R.id.topic_category_image);
        categoryTitle = (TextView) itemView.findViewById(R.id.topic_category_title);
        categoryDescription = (TextView) itemView.findViewById(R.id.topic_category_description);
        bindListeners(listener);
    }

    /**
     * With a non-null listener, both the outer itemView and the inner
     * topic_category_timeline_item_layout are passed to bindClick with this holder. A null
     * listener binds neither.
     */
    private void bindListeners(ItemClickListener listener) {
        if (listener != null) {
            RecyclerListeners.bindClick(itemView, this, listener);
            RecyclerListeners.bindClick(itemLayout, this, listener);
        }
    }
}
