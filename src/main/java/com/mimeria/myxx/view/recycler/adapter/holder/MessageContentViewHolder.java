/*
 * Extends the base feed holder for message rows, adding a reply text, a content block with image,
 * title and description, and a layout shown for deleted content. The base constructor binds its
 * feed views first. This class then gives link handling to the reply and description texts and
 * routes clicks on the content block, its title, its description and the reply text to the same
 * listener.
 */
package com.mimeria.myxx.view.recycler.adapter.holder;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

public class MessageContentViewHolder extends BaseFeedViewHolder {

    public final TextView replyContentView;
    public final LinearLayout contentLayout;
    public final SimpleDraweeView contentImage;
    public final TextView contentTitle;
    public final TextView contentDesc;
    public final LinearLayout deletedLayout;

    public MessageContentViewHolder(View itemView, ItemClickListener onItemClickListener) {
        super(itemView, onItemClickListener);

        replyContentView = (TextView) itemView.findViewById(R.id.comment_reply_content);
        // LinkMovementMethod lets link spans in the reply text, and in contentDesc below, react to
        // taps alongside the click binding.
        replyContentView.setMovementMethod(LinkMovementMethod.getInstance());

        contentLayout = (LinearLayout) itemView.findViewById(R.id.content_layout);
        contentImage = (SimpleDraweeView) itemView.findViewById(R.id.content_image);
        contentTitle = (TextView) itemView.findViewById(R.id.content_title);
        contentDesc = (TextView) itemView.findViewById(R.id.content_desc);
        contentDesc.setMovementMethod(LinkMovementMethod.getInstance());
        // deletedLayout gets no click binding, so a tap there reaches the listener only if it
        // falls inside the bound row.
        deletedLayout = (LinearLayout) itemView.findViewById(R.id.message_content_deleted);

        // The title and description are bound on their own as well as the block, so a tap on them
        // reaches the listener with their own view.
        RecyclerListeners.bindClick(contentLayout, this, onItemClickListener);
        RecyclerListeners.bindClick(contentTitle, this, onItemClickListener);
        RecyclerListeners.bindClick(contentDesc, this, onItemClickListener);
        RecyclerListeners.bindClick(replyContentView, this, onItemClickListener);
    }
}
