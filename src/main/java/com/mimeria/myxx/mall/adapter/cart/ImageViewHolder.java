/*
 * Holds a single image in a RecyclerView; clicks on the image, not the whole row, go to the given
 * listener through RecyclerListeners with this holder.
 */
package com.mimeria.myxx.mall.adapter.cart;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

public class ImageViewHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView image;

    public ImageViewHolder(View itemView, ItemClickListener listener) {
        super(itemView);
        image = (SimpleDraweeView) itemView.findViewById(R.id.image);
        RecyclerListeners.bindClick(image, this, listener);
    }
}
