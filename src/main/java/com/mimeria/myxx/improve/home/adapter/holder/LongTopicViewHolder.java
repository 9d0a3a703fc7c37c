/*
 * Extends the topic row holder with a title and a media area that can hold a video, a single image
 * or a multi-media view. It also holds the progress, mask and wait-publish views used while a post
 * uploads. ButterKnife fills the fields in the constructor, and then the whole row and the title
 * are made clickable.
 */
package com.mimeria.myxx.improve.home.adapter.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.home.adapter.holder.TopicViewHolder;
import com.mimeria.myxx.improve.home.view.MediaCommonStyleView;
import com.mimeria.myxx.view.AspectRatioFrameLayout;
import com.mimeria.myxx.view.PublishRoundProgressBar;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;
import com.mimeria.videoplayer.view.VideoTextureView;

public class LongTopicViewHolder extends TopicViewHolder {

    @BindView(R.id.title) public TextView titleView;
    @BindView(R.id.long_topic_wait_publish) public View waitPublishView;
    @BindView(R.id.long_topic_upload_mask_view)public View longTopicUploadMaskView;
    @BindView(R.id.publish_round_progress_bar_layout) public View progressLayout;// 圆形进度视图
    @BindView(R.id.publish_round_progress_bar) public PublishRoundProgressBar publishRoundProgressBar;// 圆形进度条

// layout_long_topic：  media控件（视频/图片）  video
    @BindView(R.id.topic_video_layout) public AspectRatioFrameLayout aspectRatioFrameLayout;
    @BindView(R.id.topic_video_view) public VideoTextureView videoView;

    @BindView(R.id.single_image) public SimpleDraweeView singleImageView;
@BindView(R.id.nv_multi_media) public MediaCommonStyleView multiImageView;
    @BindView(R.id.fl_lt_medias) public FrameLayout flMedias;



    public LongTopicViewHolder(View itemView, ItemClickListener itemClickListener) {
        super(itemView,itemClickListener);
        // Binding must happen before bindListeners, since titleView stays null until this call
        // fills it.
        ButterKnife.bind(this,itemView);
        bindListeners(itemClickListener);
    }

    private void bindListeners(ItemClickListener itemClickListener) {
        // The row and its title both pass this holder and the same listener to the helper, so a
        // tap on either goes to one handler.
        RecyclerListeners.bindClick(itemView, this, itemClickListener);
        RecyclerListeners.bindClick(titleView, this, itemClickListener);
    }
}
