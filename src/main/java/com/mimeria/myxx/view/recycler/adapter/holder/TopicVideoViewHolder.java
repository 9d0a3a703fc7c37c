/*
 * Extends the like-and-comment holder for topic rows with a video cover, a play button and a
 * multi-image view. It inherits the feed bindings and the like and comment bindings. It then binds
 * the play button to the listener, and it does so even when the listener is null, unlike the
 * parent's guarded bindings.
 */
package com.mimeria.myxx.view.recycler.adapter.holder;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.home.view.MultiImageView;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

/**
 * The layout must contain every id used by LikeCommentViewHolder and BaseFeedViewHolder as well as
 * the three topic ids, since all constructors run on the same itemView.
 */
public class TopicVideoViewHolder extends LikeCommentViewHolder {
    public final SimpleDraweeView videoCover;
    public final View playButton;
    public final MultiImageView topicMultiImageView;

    public TopicVideoViewHolder(View itemView, ItemClickListener onItemClickListener) {
        super(itemView, onItemClickListener);

        videoCover = (SimpleDraweeView) itemView.findViewById(R.id.topic_video_cover);
        playButton = itemView.findViewById(R.id.topic_video_play);
        topicMultiImageView = (MultiImageView) itemView.findViewById(R.id.topic_multi_image);

        // Only the play button is bound; the cover and the multi-image view get no click binding
        // here.
        RecyclerListeners.bindClick(playButton, this, onItemClickListener);

    }
}
