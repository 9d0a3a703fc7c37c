/*
 * Extends the base feed holder for reply rows and adds a multi-image view. The constructor looks
 * up the same ids the base class already used and stores them in fields of its own. It binds the
 * photo, reply and description views to the listener after the base constructor has bound them.
 */
package com.mimeria.myxx.view.recycler.adapter.holder;

import android.text.method.LinkMovementMethod;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.home.view.MultiImageView;
import com.mimeria.myxx.view.UserPhotoView;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import android.view.View;

/**
 * unreadImage, userPhoto, userName, createTime, replyView and descriptionView use the same ids as
 * the base fields unreadBadge, avatarView, nameView, timeView, replyCountView and contentView.
 */
public class ReplyViewHolder extends BaseFeedViewHolder {

    public final ImageView unreadImage;
    public final UserPhotoView userPhoto;
    public final TextView userName;
    public final TextView createTime;
    public final TextView replyView;
    public final TextView descriptionView;
    public final MultiImageView multiImageView;

    public ReplyViewHolder(View itemView, ItemClickListener onItemClickListener) {
        super(itemView, onItemClickListener);

        unreadImage = (ImageView) itemView.findViewById(R.id.unread_image);
        userPhoto = (UserPhotoView) itemView.findViewById(R.id.user_photo);
        userName = (TextView) itemView.findViewById(R.id.user_name);
        createTime = (TextView) itemView.findViewById(R.id.create_time);
        replyView = (TextView) itemView.findViewById(R.id.reply);
        descriptionView = (TextView) itemView.findViewById(R.id.description);
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
        // multiImageView gets no click binding here.
        multiImageView = (MultiImageView) itemView.findViewById(R.id.multi_image_view);

        // These calls repeat bindings the base constructor already made for the same ids, each
        // with this holder and the same listener.
        RecyclerListeners.bindClick(userPhoto, this, onItemClickListener);
        RecyclerListeners.bindClick(replyView, this, onItemClickListener);
        RecyclerListeners.bindClick(descriptionView, this, onItemClickListener);

    }
}
