/*
 * A media editing row for images: MediaViewHolder wires the left, right and remove buttons and the
 * description field, and this adds the image preview view.
 */
package com.mimeria.myxx.mall.adapter.cart;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.listener.ItemTextListener;

public class ImageMediaViewHolder extends MediaViewHolder {
    public SimpleDraweeView image;

    public ImageMediaViewHolder(View itemView, ItemClickListener listener, ItemTextListener textListener) {
        super(itemView, listener, textListener);
        image = (SimpleDraweeView) itemView.findViewById(R.id.image);
    }
}
