/*
 * Adds one picture view to the shared comment holder and registers it with the same click
 * listener; the adapter resizes this view to the picture's aspect ratio before loading it.
 */
package com.mimeria.myxx.comment.view.recycler.adapter.holder;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

public class SingleCommentPictureHolder extends CommentViewHolder {
    public SimpleDraweeView picture;

    public SingleCommentPictureHolder(View itemView, ItemClickListener listener) {
        super(itemView, listener);
        picture = (SimpleDraweeView) itemView.findViewById(R.id.comment_single_picture);
        RecyclerListeners.bindClick(picture, this, listener);
    }

}
