/*
 * Holds a video frame thumbnail row; the frame view is found once, and a tap anywhere on the row,
 * not just on the frame, goes to the given listener through RecyclerListeners.
 */
package com.mimeria.myxx.mall.adapter.cart;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

public class VideoFrameViewHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView videoFrame;

    public VideoFrameViewHolder(View itemView, ItemClickListener videoImageListener) {
        super(itemView);
        videoFrame = (SimpleDraweeView) itemView.findViewById(R.id.iv_video_frame);
        RecyclerListeners.bindClick(itemView, this, videoImageListener);
    }
}
