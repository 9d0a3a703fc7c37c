/*
 * Extends the timeline holder with a row that names where an item came from and shows a link text
 * to that source. The constructor finds the three views and passes the info row to bindClick.
 * bindSource fills and shows that row, and hideFollowInfo takes it out of layout.
 */
package com.mimeria.myxx.home.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.helper.AppContext;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

/**
 * 首页 -> 标记来源
 */
public class FollowSourceViewHolder extends TimelineViewHolder {
    public final LinearLayout followInfoLayout;
    public final TextView followSourceView;
    public final TextView linkToSourceView;

    public FollowSourceViewHolder(View itemView, ItemClickListener listener) {
        super(itemView, listener);
        followInfoLayout = (LinearLayout) itemView.findViewById(R.id.layout_user_follow_info);
        followSourceView = (TextView) itemView.findViewById(R.id.user_follow_source);
        linkToSourceView = (TextView) itemView.findViewById(R.id.user_link_to_source);
        RecyclerListeners.bindClick(followInfoLayout, this, listener);
    }

    /**
     * Both texts format their template with the same type string, so typeStrId must be a string
     * resource. With a null or empty name only the formatted prefix is shown; with a non-empty
     * name the prefix is followed by a full-width colon, a space and the name.
     */
    public void bindSource(int typeStrId, String name) {
        AppContext context = AppContext.getInstance();
        StringBuilder builder = new StringBuilder();
        builder.append(String.format(context.getString(R.string.source_target), context.getString(typeStrId)));
        if (!TextUtils.isEmpty(name)) {
            builder.append("：").append(" ").append(name);
        }
        followSourceView.setText(builder.toString());
        linkToSourceView.setText(String.format(context.getString(R.string.link_to_target), context.getString(typeStrId)));
        // Set visible on every bind because a recycled holder may still carry GONE from an earlier
        // hideFollowInfo.
        followInfoLayout.setVisibility(View.VISIBLE);
    }

    public void hideFollowInfo() {
        followInfoLayout.setVisibility(View.GONE);
    }
}
