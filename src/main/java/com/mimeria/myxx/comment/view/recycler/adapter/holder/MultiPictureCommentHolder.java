/*
 * Extends the shared comment holder with three picture views for items that have two or more
 * pictures, each registered with the same click listener after the base constructor has bound the
 * shared views. The adapter loads the first two and shows or hides the third.
 */
package com.mimeria.myxx.comment.view.recycler.adapter.holder;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

public class MultiPictureCommentHolder extends CommentViewHolder {
    public SimpleDraweeView picture1;
    public SimpleDraweeView picture2;
    public SimpleDraweeView picture3;

    public MultiPictureCommentHolder(View itemView, ItemClickListener listener) {
        super(itemView, listener);
        picture1 = (SimpleDraweeView) itemView.findViewById(R.id.comment_multiple_picture_1);
        picture2 = (SimpleDraweeView) itemView.findViewById(R.id.comment_multiple_picture_2);
        picture3 = (SimpleDraweeView) itemView.findViewById(R.id.comment_multiple_picture_3);
        RecyclerListeners.bindClick(picture1, this, listener);
        RecyclerListeners.bindClick(picture2, this, listener);
        RecyclerListeners.bindClick(picture3, this, listener);
    }

}
