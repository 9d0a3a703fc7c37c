/*
 * Drives a mixed home feed over a list of plain Objects. getItemType maps Post to 1, JianbaoPost
 * to 2 and anything else to 0. createItemViewHolder and bindItemViewHolder reuse the static holder
 * factories and binders of JianbaoAdapter and JianbaoResultAdapter. Both switch on the same type
 * checks, so each holder reaches the binder that matches its item.
 */
package com.mimeria.myxx.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mimeria.myxx.home.adapter.holder.JianbaoResultViewHolder;
import com.mimeria.myxx.home.adapter.holder.TimelineViewHolder;
import com.mimeria.myxx.home.adapter.holder.VideoFeedViewHolder;
import com.mimeria.myxx.home.model.jianbao.JianbaoPost;
import com.mimeria.myxx.home.model.jianbao.Post;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;

import java.util.List;

public class HomeTimelineAdapter extends HeaderRecyclerAdapter<Object> {
    public HomeTimelineAdapter(Context context, List<Object> items) {
        super(context, items);
    }

    @Override
    public int getItemType(int position) {
        Object item = getItem(position);
        if (item instanceof Post) {
            return 1;
        }

        if (item instanceof JianbaoPost) {
            return 2;
        }

        // Any other item type gets 0, which creates a placeholder TextView holder that
        // bindItemViewHolder leaves untouched.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        TimelineViewHolder holder;
        switch (viewType) {
            case 1:
                holder = JianbaoAdapter.newJianbaoHolder(this);
                break;

            case 2:
                holder = JianbaoResultAdapter.newResultHolder(this);
                break;

            default:
                TextView tv = new TextView(context);
                tv.setText("TODO");
                // The placeholder holder gets a null click listener.
                holder = new TimelineViewHolder(tv, null);
                break;
        }
        return holder;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, Object item) {
        if (item instanceof Post) {
            // A null user makes the binder fall back to post.user; false keeps the delete button
            // hidden.
            JianbaoAdapter.bindJianbaoWithUser((VideoFeedViewHolder)holder, (Post)item, null, false);
        } else if (item instanceof JianbaoPost) {
            // A null user makes the binder fall back to the post's identifier; the delete button
            // stays hidden.
            JianbaoResultAdapter.bindResultWithUser((JianbaoResultViewHolder)holder, (JianbaoPost)item, null, false);
        }
    }
}
