/*
 * Holds the views shared by feed rows: unread badge, avatar, name, time, reply count and content
 * text. The constructor looks up each view by id and routes clicks on the row, avatar, name, reply
 * count and content to the given listener. LikeCommentViewHolder, MessageContentViewHolder and
 * ReplyViewHolder extend it, and they run these lookups and bindings before their own.
 */
package com.mimeria.myxx.view.recycler.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.view.UserPhotoView;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

/**
 * The fields are final and public, so adapters read them straight off the holder. Every id must
 * exist in any layout that uses this holder, or the matching field will be null.
 */
public class BaseFeedViewHolder extends RecyclerView.ViewHolder {

    public final ImageView unreadBadge;
    public final UserPhotoView avatarView;
    public final TextView nameView;
    public final TextView timeView;
    public final TextView replyCountView;
    public final TextView contentView;

    public BaseFeedViewHolder(View itemView, ItemClickListener onItemClickListener) {
        super(itemView);

        unreadBadge = (ImageView) itemView.findViewById(R.id.unread_image);
        avatarView = (UserPhotoView) itemView.findViewById(R.id.user_photo);
        nameView = (TextView) itemView.findViewById(R.id.user_name);
        timeView = (TextView) itemView.findViewById(R.id.create_time);
        replyCountView = (TextView) itemView.findViewById(R.id.reply);
        contentView = (TextView) itemView.findViewById(R.id.description);
        // LinkMovementMethod lets link spans in the content text react to taps. The same view also
        // gets a click binding below.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        // The same listener is bound to the row and to four child views, each binding passing this
        // holder. A handler can therefore tell which view was tapped and which row it belongs to.
        RecyclerListeners.bindClick(itemView, this, onItemClickListener);
        RecyclerListeners.bindClick(avatarView, this, onItemClickListener);
        RecyclerListeners.bindClick(nameView, this, onItemClickListener);
        RecyclerListeners.bindClick(replyCountView, this, onItemClickListener);
        RecyclerListeners.bindClick(contentView, this, onItemClickListener);
    }
}
