/*
 * Extends the result holder for a video feed item: a multi-image view, a cover layout with a cover
 * image and play icon, and the publish progress group. The constructor only looks the views up
 * from itemView and binds no listeners itself; the listener is only handed to the superclass.
 */
package com.mimeria.myxx.home.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.home.view.MultiImageView;
import com.mimeria.myxx.view.PublishRoundProgressBar;

public class VideoFeedViewHolder extends ResultViewHolder {
    public final MultiImageView multiImageView;
    public final View coverLayout;
    public final SimpleDraweeView coverView;
    public final ImageView playIcon;
    public final View progressLayout;
    public final PublishRoundProgressBar progressBar;
    public final View uploadMaskView;
    public final View waitPublishView;

    public VideoFeedViewHolder(View itemView, ItemClickListener listener) {
        super(itemView, listener);
        multiImageView = (MultiImageView) itemView.findViewById(R.id.multi_image_view);
        coverLayout = itemView.findViewById(R.id.video_cover_layout);
        coverView = (SimpleDraweeView) itemView.findViewById(R.id.video_cover_view);
        playIcon = (ImageView) itemView.findViewById(R.id.video_play);
        progressLayout = itemView.findViewById(R.id.publish_round_progress_bar_layout);
        progressBar = (PublishRoundProgressBar) itemView.findViewById(R.id.publish_round_progress_bar);
        // The mask and waiting views reuse jianbao_ ids, so the layout inflated for this holder
        // must define those ids. The lookups do not check for null.
        uploadMaskView = itemView.findViewById(R.id.jianbao_upload_mask_view);
        waitPublishView = itemView.findViewById(R.id.jianbao_wait_publish);
    }
}
