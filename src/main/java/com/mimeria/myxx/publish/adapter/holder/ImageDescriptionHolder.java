/*
 * Edit row for an image. It reuses the left, right and remove buttons and the description wiring
 * from MediaEditHolder, and adds only the image view.
 */
package com.mimeria.myxx.publish.adapter.holder;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.listener.ItemTextListener;

public class ImageDescriptionHolder extends MediaEditHolder {

    public SimpleDraweeView image;

    public ImageDescriptionHolder(View itemView, ItemClickListener listener, ItemTextListener textListener) {
        super(itemView, listener, textListener);
        image = (SimpleDraweeView) itemView.findViewById(R.id.image);
    }

}
