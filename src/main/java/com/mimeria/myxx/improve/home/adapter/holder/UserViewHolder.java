/*
 * Holds one user row's photo, name, title and follow view, each looked up by id once. Taps on the
 * photo and the follow view are routed to the given listener.
 */
package com.mimeria.myxx.improve.home.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.view.FollowViewTemp;
import com.mimeria.myxx.view.UserPhotoView;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

public class UserViewHolder extends RecyclerView.ViewHolder {

    public final UserPhotoView userPhoto;
    public final TextView userName;
    public final TextView userTitle;
    public final FollowViewTemp followView;

    public UserViewHolder(View itemView, ItemClickListener itemClickListener) {
        super(itemView);

        userPhoto = (UserPhotoView) itemView.findViewById(R.id.user_photo);
        userName = (TextView) itemView.findViewById(R.id.user_name);
        userTitle = (TextView) itemView.findViewById(R.id.user_title);
        followView = (FollowViewTemp) itemView.findViewById(R.id.user_follow);

            bindClickListeners(itemClickListener);
        }

    private void bindClickListeners(ItemClickListener itemClickListener) {
        // Only the photo and the follow view are bound; the name, the title and the rest of the
        // row get no listener here. A null listener leaves the row without click handling.
        if (itemClickListener != null) {
            RecyclerListeners.bindClick(userPhoto, this, itemClickListener);
            RecyclerListeners.bindClick(followView, this, itemClickListener);
        }
    }
}
