/*
 * Edit row for a video. It shows a single frame image on top of the buttons and description wiring
 * inherited from MediaEditHolder.
 */
package com.mimeria.myxx.publish.adapter.holder;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.listener.ItemTextListener;

public class VideoFrameHolder extends MediaEditHolder {

    public SimpleDraweeView videoFrame;

    public VideoFrameHolder(View itemView, ItemClickListener listener, ItemTextListener textListener) {
        super(itemView, listener, textListener);
        videoFrame = (SimpleDraweeView) itemView.findViewById(R.id.video_frame);
    }

}
