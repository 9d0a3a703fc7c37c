/*
 * Holds a recommended-user row: a photo, a name, a title and a FollowView, all found once from
 * itemView in the constructor.
 */
package com.mimeria.myxx.home.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.view.FollowView;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

/**
 * 首页 -> 推荐用户
 */
public class FollowUserViewHolder extends RecyclerView.ViewHolder {
    public final SimpleDraweeView userPhoto;
    public final TextView userName;
    public final TextView userTitle;
    public final FollowView followView;
    public FollowUserViewHolder(View itemView, ItemClickListener listener) {
        super(itemView);
        userPhoto = (SimpleDraweeView) itemView.findViewById(R.id.user_photo);
        userName = (TextView) itemView.findViewById(R.id.user_name);
        userTitle = (TextView) itemView.findViewById(R.id.user_title);
        followView = (FollowView) itemView.findViewById(R.id.user_follow);
        // Called last, after every field is assigned, because binding reads userPhoto and
        // followView.
        bindClickListeners(listener);
    }
    /**
     * Only the photo and the follow view get the listener, and nothing is bound when the listener
     * is null. The name, the title and the rest of itemView get no click binding here.
     */
    private void bindClickListeners(ItemClickListener listener) {
        if (listener != null) {
            RecyclerListeners.bindClick(userPhoto, this, listener);
            RecyclerListeners.bindClick(followView, this, listener);
        }
    }
}
