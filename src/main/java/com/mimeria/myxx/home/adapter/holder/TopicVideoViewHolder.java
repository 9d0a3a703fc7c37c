/*
 * Extends the topic holder for a video post. It holds a layout hosting a VideoTextureView, a
 * multi-image view, and the publish progress group of round bar, upload mask and
 * waiting-to-publish view. The constructor looks them up from itemView and then binds clicks on
 * the whole row only.
 */
package com.mimeria.myxx.home.adapter.holder;

import android.view.View;
import android.view.ViewGroup;

import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.home.view.MultiImageView;
import com.mimeria.myxx.view.PublishRoundProgressBar;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;
import com.mimeria.videoplayer.view.VideoTextureView;

/**
 * 话题_视频
 */
public class TopicVideoViewHolder extends TopicViewHolder {

    public final ViewGroup videoLayout;
    public final VideoTextureView videoView;
    public final MultiImageView multiImageView;
    public final View progressLayout;
    public final PublishRoundProgressBar progressBar;
    public final View uploadMaskView;
    public final View waitPublishView;

    public TopicVideoViewHolder(View itemView, ItemClickListener listener) {
        super(itemView, listener);
        videoLayout = (ViewGroup) itemView.findViewById(R.id.topic_video_layout);
        videoView = (VideoTextureView) itemView.findViewById(R.id.topic_video_view);
        multiImageView = (MultiImageView) itemView.findViewById(R.id.topic_multi_image);
        progressLayout = itemView.findViewById(R.id.publish_round_progress_bar_layout);
        progressBar = (PublishRoundProgressBar) itemView.findViewById(R.id.publish_round_progress_bar);
        // The mask and waiting views use topic_ ids, while the progress layout and bar share the
        // publish_round_progress_bar ids used by the long-topic and video-feed holders.
        uploadMaskView = itemView.findViewById(R.id.topic_upload_mask_view);
        waitPublishView = itemView.findViewById(R.id.topic_wait_publish);
        bindListeners(listener);
    }

    /**
     * A null listener leaves the row unbound. The video and image areas get no binding of their
     * own here.
     */
    private void bindListeners(ItemClickListener listener) {
        if (listener != null) {
            RecyclerListeners.bindClick(itemView, this, listener);
        }
    }
}
