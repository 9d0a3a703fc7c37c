/*
 * Holds the views of one banner row in a RecyclerView: an image, a title and a description. Each
 * is looked up once from itemView when the holder is built, so binding code can set them without
 * repeated lookups.
 */
package com.mimeria.myxx.home.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

/**
 * 首页 -> Banner
 */
public class BannerViewHolder extends RecyclerView.ViewHolder {
    public final SimpleDraweeView bannerImage;
    public final TextView bannerTitle;
    public final TextView bannerDescription;

    public BannerViewHolder(View itemView, ItemClickListener listener) {
        super(itemView);
        bannerImage = (SimpleDraweeView) itemView.findViewById(R.id.banner_image);
        bannerTitle = (TextView) itemView.findViewById(R.id.banner_title);
        bannerDescription = (TextView) itemView.findViewById(R.id.banner_description);
        // Called without a null check, so the listener is passed to bindClick even when it is
        // null.
        RecyclerListeners.bindClick(itemView, this, listener);
    }
}
