/*
 * Holds the views of a bulletin row: timestamp, content block, title, thumbnail, description and a
 * load-detail view. The constructor looks up each view by id. It binds only the content block to
 * the click listener, so taps on the timestamp or the row outside that block are not routed.
 */
package com.mimeria.myxx.view.recycler.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

/**
 * Same shape as NoticeViewHolder but uses bulletin_ ids, so it needs a layout that declares them;
 * only load_detail is shared with the notice layout.
 */
public class BulletinViewHolder extends RecyclerView.ViewHolder {

    public final TextView timestampView;
    public final View contentLayout;
    public final TextView titleView;
    public final SimpleDraweeView thumbnailView;
    public final TextView descriptionView;
    public final View loadDetailView;

    public BulletinViewHolder(View itemView, ItemClickListener onItemClickListener) {
        super(itemView);

        timestampView = (TextView) itemView.findViewById(R.id.bulletin_timestamp);
        contentLayout = itemView.findViewById(R.id.bulletin_content);
        titleView = (TextView) itemView.findViewById(R.id.bulletin_title);
        thumbnailView = (SimpleDraweeView) itemView.findViewById(R.id.bulletin_thumbnail);
        descriptionView = (TextView) itemView.findViewById(R.id.bulletin_description);
        loadDetailView = itemView.findViewById(R.id.load_detail);

        // Only contentLayout gets a click binding, and it covers the title, thumbnail and
        // description only if they sit inside that view.
        RecyclerListeners.bindClick(contentLayout, this, onItemClickListener);
    }
}
