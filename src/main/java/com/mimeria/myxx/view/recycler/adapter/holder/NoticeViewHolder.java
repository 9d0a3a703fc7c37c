/*
 * Holds the views of a notice row: timestamp, content block, title, thumbnail, description and a
 * load-detail view. The constructor looks up each view by notice_ ids, plus the shared load_detail
 * id. It routes clicks only from the content block to the listener.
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
 * Same fields as BulletinViewHolder but resolved through notice_ ids, so the two holders cannot
 * share a layout.
 */
public class NoticeViewHolder extends RecyclerView.ViewHolder {

    public final TextView timestampView;
    public final View contentLayout;
    public final TextView titleView;
    public final SimpleDraweeView thumbnailView;
    public final TextView descriptionView;
    public final View loadDetailView;

    public NoticeViewHolder(View itemView, ItemClickListener onItemClickListener) {
        super(itemView);

        timestampView = (TextView) itemView.findViewById(R.id.notice_timestamp);
        contentLayout = itemView.findViewById(R.id.notice_content);
        titleView = (TextView) itemView.findViewById(R.id.notice_title);
        thumbnailView = (SimpleDraweeView) itemView.findViewById(R.id.notice_thumbnail);
        descriptionView = (TextView) itemView.findViewById(R.id.notice_description);
        loadDetailView = itemView.findViewById(R.id.load_detail);

        // The only click binding; other views get tap handling only if they sit inside
        // contentLayout.
        RecyclerListeners.bindClick(contentLayout, this, onItemClickListener);

    }
}
