/*
 * Renders notification items in one of two cell layouts, chosen by the type string set through
 * setType rather than per item, so the whole list uses one layout at a time. getItemViewType maps
 * that string to 0 or 1, onCreateViewHolder inflates the matching holder, and onBindViewHolder
 * calls the matching bind method. Both bind methods format the creation time with RongDateUtils
 * and hide each optional view whose text or image is empty, setting visibility in both branches
 * because holders are reused.
 */
package com.mimeria.myxx.view.recycler.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.model.NotificationList;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.holder.BulletinViewHolder;
import com.mimeria.myxx.view.recycler.adapter.holder.NoticeViewHolder;

import io.rong.imkit.utils.RongDateUtils;

import java.util.List;

public class NoticeAdapter extends BaseRecyclerAdapter {

    /**
     * Null until setType is called; any value other than the two known strings falls back to the
     * notice layout.
     */
    private String type;

    public NoticeAdapter(Context context, List<NotificationList.NotificationItem> items) {
        super(context, items);
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The result ignores position: type "activity" gives 1 for every row, and null or "notice"
     * gives 0.
     */
    @Override
    public int getItemViewType(int position) {
        if ("notice".equals(type)) {
            return 0;
        } else if ("activity".equals(type)) {
            return 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only produces 0 and 1, so these two cases cover every view type this
        // adapter reports.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                viewHolder = createNoticeViewHolder();
                break;
            case 1:
                viewHolder = createBulletinViewHolder();
                break;
        }
        return viewHolder;
    }

    private RecyclerView.ViewHolder createNoticeViewHolder() {
        View itemView = inflater.inflate(R.layout.message_notice_item_layout, null);
        // Inflating with a null parent leaves the view without layout params, so full-width,
        // wrap-height params are set here for RecyclerView.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new NoticeViewHolder(itemView, onItemClickListener);
    }

    private RecyclerView.ViewHolder createBulletinViewHolder() {
        View itemView = inflater.inflate(R.layout.message_bulletin_item_layout, null);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new BulletinViewHolder(itemView, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base adapter is used as a raw type, so getItem returns Object and the cast is
        // needed.
        NotificationList.NotificationItem item = (NotificationList.NotificationItem) getItem(position);
        switch (getItemViewType(position)) {
            case 0:
                bindNotice(holder, item);
                break;
            case 1:
                bindBulletin(holder, item);
                break;
        }
    }

    private void bindNotice(RecyclerView.ViewHolder holder, NotificationList.NotificationItem item) {
        NoticeViewHolder noticeViewHolder = (NoticeViewHolder) holder;
        noticeViewHolder.timestampView.setText(RongDateUtils.getConversationFormatDate(item.createAt, context));
        if (TextUtils.isEmpty(item.title)) {
            noticeViewHolder.titleView.setVisibility(View.GONE);
        } else {
            noticeViewHolder.titleView.setVisibility(View.VISIBLE);
            noticeViewHolder.titleView.setText(item.title);
        }
        if (TextUtils.isEmpty(item.desc)) {
            noticeViewHolder.descriptionView.setVisibility(View.GONE);
        } else {
            noticeViewHolder.descriptionView.setVisibility(View.VISIBLE);
            noticeViewHolder.descriptionView.setText(item.desc);
        }
        if (TextUtils.isEmpty(item.image)) {
            noticeViewHolder.thumbnailView.setVisibility(View.GONE);
        } else {
            noticeViewHolder.thumbnailView.setVisibility(View.VISIBLE);
            FrescoUtil.loadImage(noticeViewHolder.thumbnailView, Uri.parse(QiniuImageUtil.getThumbnail480Path(item.image)));
        }
        // With a detail link the description is clipped to three lines above the detail entry;
        // without one the limit is lifted, and it has to be reset explicitly because a reused
        // holder may still carry the limit of 3.
        if (TextUtils.isEmpty(item.url)) {
            noticeViewHolder.loadDetailView.setVisibility(View.GONE);
            noticeViewHolder.descriptionView.setMaxLines(Integer.MAX_VALUE);
        } else {
            noticeViewHolder.loadDetailView.setVisibility(View.VISIBLE);
            noticeViewHolder.descriptionView.setMaxLines(3);
        }
    }

    private void bindBulletin(RecyclerView.ViewHolder holder, NotificationList.NotificationItem item) {
        BulletinViewHolder bulletinViewHolder = (BulletinViewHolder) holder;
        bulletinViewHolder.timestampView.setText(RongDateUtils.getConversationFormatDate(item.createAt, context));
        if (TextUtils.isEmpty(item.title)) {
            bulletinViewHolder.titleView.setVisibility(View.GONE);
        } else {
            bulletinViewHolder.titleView.setVisibility(View.VISIBLE);
            bulletinViewHolder.titleView.setText(item.title);
        }
        if (TextUtils.isEmpty(item.image)) {
            bulletinViewHolder.thumbnailView.setVisibility(View.GONE);
        } else {
            bulletinViewHolder.thumbnailView.setVisibility(View.VISIBLE);
            // Bulletins load the larger 750 thumbnail, where notices use the 480 one.
            FrescoUtil.loadImage(bulletinViewHolder.thumbnailView, Uri.parse(QiniuImageUtil.getThumbnail750Path(item.image)));
            // Rounding follows the title: with the title hidden the image gets 4dp in its first
            // two radius positions, and with a title all four are zero, which also clears rounding
            // left on a reused holder.
            if (TextUtils.isEmpty(item.title)) {
                FrescoUtil.setRoundingRadii(bulletinViewHolder.thumbnailView, DensityUtil.dp2px(4), DensityUtil.dp2px(4), 0, 0);
            } else {
                FrescoUtil.setRoundingRadii(bulletinViewHolder.thumbnailView, 0, 0, 0, 0);
            }
        }
        if (TextUtils.isEmpty(item.desc)) {
            bulletinViewHolder.descriptionView.setVisibility(View.GONE);
        } else {
            bulletinViewHolder.descriptionView.setVisibility(View.VISIBLE);
            bulletinViewHolder.descriptionView.setText(item.desc);
        }
        // Unlike notices, bulletins never change the description's line limit; only the detail
        // entry's visibility follows the url.
        if (TextUtils.isEmpty(item.url)) {
            bulletinViewHolder.loadDetailView.setVisibility(View.GONE);
        } else {
            bulletinViewHolder.loadDetailView.setVisibility(View.VISIBLE);
        }
    }
}
