/*
 * Preview row for an image, adding the image view to the inherited description.
 * LongTopicPreviewAdapter fills both in bindImage.
 */
package com.mimeria.myxx.publish.adapter.holder;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;

public class ImageHolder extends DescriptionHolder {

    public SimpleDraweeView image;

    public ImageHolder(View itemView) {
        super(itemView);
        image = (SimpleDraweeView) itemView.findViewById(R.id.image);
    }

}
