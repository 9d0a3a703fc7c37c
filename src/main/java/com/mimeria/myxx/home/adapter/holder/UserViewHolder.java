/*
 * Holds a plain user row: the photo and name are found from itemView, and the whole row is passed
 * to bindClick.
 */
package com.mimeria.myxx.home.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

/**
 * 用户
 */
public class UserViewHolder extends RecyclerView.ViewHolder {
    public final SimpleDraweeView userPhoto;
    public final TextView userName;

    public UserViewHolder(View itemView, ItemClickListener listener) {
        super(itemView);
        userPhoto = (SimpleDraweeView) itemView.findViewById(R.id.user_photo);
        userName = (TextView) itemView.findViewById(R.id.user_name);
        bindClickListeners(listener);
    }

    /**
     * There is no null check, so a null listener is passed to bindClick as is. The photo and name
     * get no separate binding.
     */
    private void bindClickListeners(ItemClickListener listener) {
        RecyclerListeners.bindClick(itemView, this, listener);
    }
}
