/*
 * Holds the views of a topic row on top of FollowSourceViewHolder: the description, the comment
 * and like areas, a long description and a scan count.
 */
package com.mimeria.myxx.home.adapter.holder;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

public class TopicViewHolder extends FollowSourceViewHolder {

    public final TextView descriptionView;
    public final ViewGroup commentLayout;
    public final TextView commentCountView;
    public final ViewGroup likeStatusLayout;
    public final ImageView likeStatusView;
    public final TextView likeCountView;
    public final TextView longTopicDesc;
    public final TextView scanCountView;

    public TopicViewHolder(View itemView, ItemClickListener listener) {
        // The parent constructor runs first with the same listener; this class then looks up its
        // own views before binding clicks.
        super(itemView, listener);

        descriptionView = (TextView) itemView.findViewById(R.id.description);
        // Lets clickable spans in the description text react to taps.
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
        commentLayout = (ViewGroup) itemView.findViewById(R.id.comment_layout);
        commentCountView = (TextView) itemView.findViewById(R.id.comment_count_view);
        likeStatusLayout = (ViewGroup) itemView.findViewById(R.id.like_status_layout);
        likeStatusView = (ImageView) itemView.findViewById(R.id.like_status_view);
        likeCountView = (TextView) itemView.findViewById(R.id.like_count_view);
        longTopicDesc = (TextView) itemView.findViewById(R.id.long_topic_desc);
        scanCountView = (TextView) itemView.findViewById(R.id.tv_scan_count);
        bindListeners(listener);
    }

    private void bindListeners(ItemClickListener listener) {
        // Only the comment area, the like area and the description report clicks; longTopicDesc
        // and scanCountView get no handler here.
        if (listener != null) {
            RecyclerListeners.bindClick(commentLayout, this, listener);
            RecyclerListeners.bindClick(likeStatusLayout, this, listener);
            RecyclerListeners.bindClick(descriptionView, this, listener);
        }
    }
}
