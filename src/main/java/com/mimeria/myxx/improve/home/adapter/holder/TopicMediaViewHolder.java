/*
 * Holds a topic row's media views (a video layout and texture view, a single image and a
 * multi-image view), plus the upload progress, mask and wait-publish views and a description text.
 * Each is looked up by id in the constructor and stored, and the whole row is made clickable only
 * when a listener is given.
 */
package com.mimeria.myxx.improve.home.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.home.adapter.holder.TopicViewHolder;
import com.mimeria.myxx.improve.home.view.MediaCommonStyleView;
import com.mimeria.myxx.view.AspectRatioFrameLayout;
import com.mimeria.myxx.view.PublishRoundProgressBar;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;
import com.mimeria.videoplayer.view.VideoTextureView;

public class TopicMediaViewHolder extends TopicViewHolder {

    public final AspectRatioFrameLayout videoLayout;
    public final VideoTextureView videoView;

    public final SimpleDraweeView singleImageView;
    public final MediaCommonStyleView multiImageView;
    public final View progressLayout;
    public final PublishRoundProgressBar publishRoundProgressBar;
    public final View uploadMaskView;
    public final View waitPublishView;
    /**
     * This is the only non-final field, so it can be reassigned after construction. Like the other
     * lookups, findViewById leaves it null when the layout lacks tv_topic_description.
     */
    public TextView descriptionView2;

    public TopicMediaViewHolder(View itemView, ItemClickListener itemClickListener) {
        super(itemView,itemClickListener);

    /*
        layout_topic:  media控件（视频/图片）  video
     */
        videoLayout = (AspectRatioFrameLayout) itemView.findViewById(R.id.topic_video_layout);
        videoView = (VideoTextureView) itemView.findViewById(R.id.topic_video_view);
        singleImageView = (SimpleDraweeView) itemView.findViewById(R.id.single_image);
        // The multi-image view is found under topic_multi_image, not nv_multi_media as in the
        // long-topic row, so the two layouts must keep these ids apart.
        multiImageView = (MediaCommonStyleView) itemView.findViewById(R.id.topic_multi_image);
        progressLayout = itemView.findViewById(R.id.publish_round_progress_bar_layout);
        publishRoundProgressBar = (PublishRoundProgressBar) itemView.findViewById(R.id.publish_round_progress_bar);
        uploadMaskView = itemView.findViewById(R.id.topic_upload_mask_view);
        waitPublishView = itemView.findViewById(R.id.topic_wait_publish);
        descriptionView2 = (TextView) itemView.findViewById(R.id.tv_topic_description);

        bindListeners(itemClickListener);

    }

    private void bindListeners(ItemClickListener itemClickListener) {
        if (itemClickListener != null) {
            RecyclerListeners.bindClick(itemView, this, itemClickListener);
        }
    }

}
