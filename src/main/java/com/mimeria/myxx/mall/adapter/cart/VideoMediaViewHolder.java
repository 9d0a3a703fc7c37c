/*
 * A media editing row for video: MediaViewHolder wires the left, right and remove buttons and the
 * description field, and this adds the video frame preview.
 */
package com.mimeria.myxx.mall.adapter.cart;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.listener.ItemTextListener;

public class VideoMediaViewHolder extends MediaViewHolder {
    public SimpleDraweeView videoFrame;

    public VideoMediaViewHolder(View itemView, ItemClickListener listener, ItemTextListener textListener) {
        super(itemView, listener, textListener);
        videoFrame = (SimpleDraweeView) itemView.findViewById(R.id.video_frame);
    }
}
