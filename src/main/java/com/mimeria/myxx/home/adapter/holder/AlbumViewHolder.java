/*
 * Extends the timeline row holder with an album image, title and description, and makes both the
 * whole row and its album area clickable.
 */
package com.mimeria.myxx.home.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

public class AlbumViewHolder extends TimelineViewHolder {

    public final ViewGroup timelineLayout;
    public final SimpleDraweeView albumImage;
    public final TextView albumTitle;
    public final TextView albumDesc;

    public AlbumViewHolder(View itemView, ItemClickListener listener) {
        // The parent constructor binds its own views and listeners first; this class then adds its
        // album views.
        super(itemView, listener);

        timelineLayout = (ViewGroup) itemView.findViewById(R.id.album_timeline_item_layout);
        albumImage = (SimpleDraweeView) itemView.findViewById(R.id.album_image);
        albumTitle = (TextView) itemView.findViewById(R.id.album_title);
        albumDesc = (TextView) itemView.findViewById(R.id.album_desc);

        bindListeners(listener);
    }

    private void bindListeners(ItemClickListener itemClickListener) {
        // The row and timelineLayout both report to the same listener, and only when a listener is
        // given.
        if (itemClickListener != null) {
            RecyclerListeners.bindClick(itemView, this, itemClickListener);
            RecyclerListeners.bindClick(timelineLayout, this, itemClickListener);
        }
    }
}
