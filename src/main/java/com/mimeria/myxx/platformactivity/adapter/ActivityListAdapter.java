/*
 * Adapter for the promotion list: each row shows an activity's icon, title, application end time
 * and a coloured status label. It relies on HeaderRecyclerAdapter for the inflater, context,
 * getItem, onItemClickListener and the caller's header view. The inner ItemViewHolder makes each
 * whole row clickable.
 */
package com.mimeria.myxx.platformactivity.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.platformactivity.model.ActivityList;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.List;

public class ActivityListAdapter extends HeaderRecyclerAdapter<ActivityList.ActivityItem> {

    public ActivityListAdapter(Context context, List<ActivityList.ActivityItem> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        // The row is inflated without a parent, so its own root layout params are not applied.
        return new ItemViewHolder(inflater.inflate(R.layout.item_promotion_activity, null, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position, ActivityList.ActivityItem data) {
        ItemViewHolder holder= (ItemViewHolder) viewHolder;
        // The item is fetched again with getItem(position) instead of using the data argument.
        ActivityList.ActivityItem activityItem = getItem(position);
        // The icon path is turned into a size-100 image URL through QiniuImageUtil before Fresco
        // loads it.
        FrescoUtil.loadImage(holder.ivIcon, Uri.parse(QiniuImageUtil.getImageFilePathForSize(activityItem.icon, 100)));
        holder.tvName.setText(activityItem.title);
        holder.tvDescription.setText(String.format(context.getString(R.string.apply_end_time_dot),
                DateTimeUtils.formatSlashMinute(Long.valueOf(activityItem.applyEndTime))));
        String statusText;
        // Putting the constant first lets a null applyStatus fall through to the time-based branch
        // instead of throwing.
        if ("waiting".equals(activityItem.applyStatus)) {
            statusText = context.getResources().getString(R.string.applying);
            holder.tvActivityStatus.setTextColor(context.getResources().getColor(R.color.red_e6));
        } else if ("join".equals(activityItem.applyStatus)) {
            statusText = context.getResources().getString(R.string.has_applyed);
            holder.tvActivityStatus.setTextColor(context.getResources().getColor(R.color.gray_b3));
        } else if ("fail".equals(activityItem.applyStatus)) {
            statusText = context.getString(R.string.apply_not_pass);
            holder.tvActivityStatus.setTextColor(context.getResources().getColor(R.color.gray_b3));
        }
        else {
            // With no known status, the label depends on whether the deadline has passed. For
            // example, with a current time of 2000 ms and an applyEndTime of 1500, the difference
            // is 500 > 0, so sign_up_ended shows in gray. An end time still ahead gives a negative
            // difference and the green not_join label.
            if (Long.valueOf(System.currentTimeMillis()) - Long.valueOf(activityItem.applyEndTime) > 0) {
                statusText = context.getString(R.string.sign_up_ended);
                holder.tvActivityStatus.setTextColor(context.getResources().getColor(R.color.gray_b3));
            } else {
                statusText = context.getString(R.string.not_join);
                holder.tvActivityStatus.setTextColor(context.getResources().getColor(R.color.green_48));
            }
        }
        holder.tvActivityStatus.setText(statusText);
    }

    /**
     * The holder is a non-static inner class so it can read the enclosing adapter's
     * onItemClickListener. That listener's current value is passed at construction, so a listener
     * set after a holder exists does not reach that holder.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        public SimpleDraweeView ivIcon;
        @BindView(R.id.tv_name)
        public TextView tvName;
        @BindView(R.id.tv_description)
        public TextView tvDescription;
        @BindView(R.id.tv_activity_status)
        public TextView tvActivityStatus;

        private ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The whole row is clickable, and the click is reported through the adapter's
            // onItemClickListener.
            RecyclerListeners.bindClick(itemView, this, onItemClickListener);
        }
    }
}
