/*
 * Looks up the four views of a banner row once, when the holder is created, so binding reaches
 * them without repeated findViewById calls, and wires the click listener.
 */
package com.mimeria.myxx.message.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

public class BannerViewHolder extends RecyclerView.ViewHolder {
    public final View eventLayout;
    public final TextView titleView;
    public final SimpleDraweeView imageView;
    public final View newIconView;

    public BannerViewHolder(View convertView, ItemClickListener listener) {
        super(convertView);
        eventLayout = convertView.findViewById(R.id.event_layout);
        titleView = (TextView) convertView.findViewById(R.id.banner_title);
        imageView = (SimpleDraweeView) convertView.findViewById(R.id.banner_image);
        newIconView = convertView.findViewById(R.id.banner_new_icon);
        bindListener(listener);
    }

    /**
     * Only the image view forwards clicks; with a null listener no click handling is attached to
     * the row.
     */
    private void bindListener(ItemClickListener listener) {
        if (listener != null) {
            RecyclerListeners.bindClick(imageView, this, listener);
        }
    }
}
