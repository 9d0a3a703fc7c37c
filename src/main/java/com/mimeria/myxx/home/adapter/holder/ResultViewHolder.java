/*
 * Holds the views of a result row on top of FollowSourceViewHolder: the description, the result
 * and comment counts, the invite and identify areas and a scan count. When a listener is given,
 * several of these areas report taps to it.
 */
package com.mimeria.myxx.home.adapter.holder;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

public class ResultViewHolder extends FollowSourceViewHolder {

    /* 结果描述 */
    public final TextView description;
    /* 结果数量 */
    public final LinearLayout resultCountLayout;
    public final TextView resultCountView;
    /* 评论 */
    public final LinearLayout commentCountLayout;
    public final TextView commentCountView;
    /* 邀请鉴定者 */
    public final LinearLayout inviteIdentifierLayout;
    /* 要去鉴定...*/
    public final LinearLayout identifyLayout;
    public final TextView scanCountView;

    public ResultViewHolder(View itemView, ItemClickListener listener) {
        // The parent constructor runs first with the same listener; this class then looks up its
        // own views.
        super(itemView, listener);

        description = (TextView) itemView.findViewById(R.id.description);
        // LinkMovementMethod lets clickable spans inside the description react to taps.
        description.setMovementMethod(LinkMovementMethod.getInstance());
        resultCountLayout = (LinearLayout) itemView.findViewById(R.id.result_count_layout);
        resultCountView = (TextView) itemView.findViewById(R.id.result_count);
        commentCountLayout = (LinearLayout) itemView.findViewById(R.id.comment_count_layout);
        commentCountView = (TextView) itemView.findViewById(R.id.comment_count);
        inviteIdentifierLayout = (LinearLayout) itemView.findViewById(R.id.invite_identifier_layout);
        identifyLayout = (LinearLayout) itemView.findViewById(R.id.identify_layout);
        scanCountView = (TextView) itemView.findViewById(R.id.tv_scan_count);

        // Runs after every lookup, because bindListeners needs these views to be set.
        bindListeners(listener);
    }

    private void bindListeners(ItemClickListener itemClickListener) {
        // With a listener, the row, description, invite area, identify area and comment area all
        // report to it; resultCountLayout and scanCountView get no click handler here.
        if (itemClickListener != null) {
            RecyclerListeners.bindClick(itemView, this, itemClickListener);
            RecyclerListeners.bindClick(description, this, itemClickListener);
            RecyclerListeners.bindClick(inviteIdentifierLayout, this, itemClickListener);
            RecyclerListeners.bindClick(identifyLayout, this, itemClickListener);
            RecyclerListeners.bindClick(commentCountLayout, this, itemClickListener);
        }
    }
}
