/*
 * Extends the topic holder for the long article layout. It holds a cover image, an image count, a
 * title, and a publish progress group made of a round progress bar, an upload mask and a
 * waiting-to-publish view. The constructor finds them from itemView, then binds clicks on the
 * whole row and on the title.
 */
package com.mimeria.myxx.home.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.view.PublishRoundProgressBar;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

/**
 * 首页_长文章类型
 */
public class LongTopicViewHolder2 extends TopicViewHolder {
    public final SimpleDraweeView coverView;
    public final TextView imageCountView;
    public final TextView titleView;
    public final View progressLayout;
    public final PublishRoundProgressBar progressBar;
    public final View uploadMaskView;
    public final View waitPublishView;

    public LongTopicViewHolder2(View itemView, ItemClickListener listener) {
        super(itemView, listener);
        coverView = (SimpleDraweeView) itemView.findViewById(R.id.cover);
        imageCountView = (TextView) itemView.findViewById(R.id.image_count);
        titleView = (TextView) itemView.findViewById(R.id.title);
        progressLayout = itemView.findViewById(R.id.publish_round_progress_bar_layout);
        progressBar = (PublishRoundProgressBar) itemView.findViewById(R.id.publish_round_progress_bar);
        uploadMaskView = itemView.findViewById(R.id.long_topic_upload_mask_view);
        waitPublishView = itemView.findViewById(R.id.long_topic_wait_publish);
        bindListeners(listener);
    }

    /**
     * There is no null check here, unlike several sibling holders, so a null listener is passed
     * straight to bindClick for both itemView and titleView.
     */
    private void bindListeners(ItemClickListener listener) {
        RecyclerListeners.bindClick(itemView, this, listener);
        RecyclerListeners.bindClick(titleView, this, listener);
    }
}
