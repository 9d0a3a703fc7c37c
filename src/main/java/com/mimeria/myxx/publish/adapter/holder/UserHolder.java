/*
 * Preview row for a user with a photo and a nickname. bindUser loads the photo from the item's key
 * as a 480 thumbnail and shows the item's value as the nickname.
 */
package com.mimeria.myxx.publish.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;

public class UserHolder extends RecyclerView.ViewHolder {

    public SimpleDraweeView photo;
    public TextView nickname;

    public UserHolder(View itemView) {
        super(itemView);
        photo = (SimpleDraweeView) itemView.findViewById(R.id.photo);
        nickname = (TextView) itemView.findViewById(R.id.nickname);
    }

}
