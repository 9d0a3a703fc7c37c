/*
 * Holds the drawee view of one image cell and, when a listener is given, wires it through
 * RecyclerListeners so that taps on that image reach the listener together with this holder.
 */
package com.mimeria.myxx.view.recycler.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

public class ImageViewHolder extends RecyclerView.ViewHolder {

    public final SimpleDraweeView imageView;

    public ImageViewHolder(final View itemView, ItemClickListener itemClickListener) {
        super(itemView);
        imageView = (SimpleDraweeView) itemView.findViewById(R.id.drawee_view);
        setupClickListener(itemClickListener);
    }

    private void setupClickListener(ItemClickListener onItemClickListener) {
        // A null listener leaves the image with no click handler.
        if (onItemClickListener != null) {
            RecyclerListeners.bindClick(imageView, this, onItemClickListener);
        }
    }
}
