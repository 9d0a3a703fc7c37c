/*
 * Preview row for a video, holding the texture view whose loading cover bindVideo sets, plus the
 * inherited description text.
 */
package com.mimeria.myxx.publish.adapter.holder;

import android.view.View;

import com.mimeria.myxx.R;
import com.mimeria.videoplayer.view.VideoTextureView;

public class VideoHolder extends DescriptionHolder {

    public VideoTextureView videoView;

    public VideoHolder(View itemView) {
        super(itemView);
        videoView = (VideoTextureView) itemView.findViewById(R.id.video_view);
    }

}
