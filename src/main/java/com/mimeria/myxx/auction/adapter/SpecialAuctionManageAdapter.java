/*
 * Binds rows of a management list for special auctions, each with display fields plus share, edit
 * and delete actions and a pay-margin link. Every bind first calls resetItemState, which hides the
 * optional labels, makes the info area non-clickable and disables all three actions. A switch on
 * auditStatus, and then on status, turns on only what that state allows. The set*State helpers
 * keep each button's enabled flag, text color and icon in step, and all clickable parts report to
 * the same item click listener.
 */
package com.mimeria.myxx.auction.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.helper.AppContext;
import com.mimeria.myxx.R;
import com.mimeria.myxx.auction.model.SpecialAuctionModel;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.List;

public class SpecialAuctionManageAdapter extends HeaderRecyclerAdapter<SpecialAuctionModel>{
    /**
     * Passed as the first argument to DateTimeUtils.formatInterval, together with the start or end
     * time. It stays 0 until setServerTime is called.
     */
    private long serverTime;

    public SpecialAuctionManageAdapter(Context context, List<SpecialAuctionModel> modelList) {
        super(context, modelList);
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        // A null parent on inflation yields no layout params from a parent, hence the explicit
        // full-width params below.
        View view = inflater.inflate(R.layout.layout_special_auction_manage_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return new ManageHolder(view, onItemClickListener);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, SpecialAuctionModel item) {
        // Strings and colors here come from the application-wide AppContext, not from the
        // adapter's context field.
        final AppContext appContext = AppContext.getInstance();
        final Resources resources = appContext.getResources();
        ManageHolder manageHolder = (ManageHolder)holder;
        // Must run before the switch. The branches only show and enable things, so skipping the
        // reset would leave a recycled holder with the previous item's visible labels and enabled
        // buttons.
        resetItemState(manageHolder);

        // The cover uses the 480 thumbnail path built from the picture key.
        FrescoUtil.loadImage(manageHolder.coverImage, Uri.parse(QiniuImageUtil.getThumbnail480Path(item.picture)));
        manageHolder.title.setText(item.title);
        manageHolder.auctionCount.setText(appContext.getString(R.string.special_auction_count, item.auctionCount));

        // The outer switch is the review outcome, and only an approved item (success) looks at the
        // running status. An auditStatus not listed, or a status not listed under success, leaves
        // the row in its reset state, with every action disabled and the info area not clickable.
        switch (item.auditStatus){
            case "success":
                switch (item.status) {
                    case "preview"://专场预览
                        //专场列表需要显示专场状态和专场时间状态
                        //专场状态
                        manageHolder.status.setText(appContext.getString(R.string.auction_status_preview));
                        manageHolder.status.setBackgroundResource(R.color.orange_f5);
                        manageHolder.status.setVisibility(View.VISIBLE);
                        //专场时间状态
                        final String beforeStartDateStr = com.mimeria.myxx.util.DateTimeUtils.formatInterval(serverTime, item.startTime);
                        manageHolder.timeStatus.setText(appContext.getString(R.string.auction_before_start_time, beforeStartDateStr));
                        manageHolder.timeStatus.setVisibility(View.VISIBLE);
                        //允许查看专场详情
                        manageHolder.container.setClickable(true);
                        //专场审核成功，允许分享，状态为预览，允许删除
                        setShareState(manageHolder, true);
                        setDeleteState(manageHolder, true);
                        break;
                    case "going"://专场进行中
                        //状态
                        manageHolder.status.setText(appContext.getString(R.string.auction_status_ongoing));
                        manageHolder.status.setBackgroundResource(R.color.red_e6);
                        manageHolder.status.setVisibility(View.VISIBLE);
                        //时间
                        final String beforeEndDateStr = com.mimeria.myxx.util.DateTimeUtils.formatInterval(serverTime, item.realEndTime);
                        manageHolder.timeStatus.setText(appContext.getString(R.string.auction_before_end_time, beforeEndDateStr));
                        manageHolder.timeStatus.setVisibility(View.VISIBLE);

                        //允许查看专场详情
                        manageHolder.container.setClickable(true);
                        //专场审核成功，允许分享，状态为进行中，不允许删除
                        setShareState(manageHolder, true);
                        break;
                    // Both end states share one branch, so the finished label appears twice, in
                    // the badge and in the time line, and share stays disabled from the reset.
                    case "success"://专场已经结束
                    case "fail"://专场已流拍
                        //状态
                        manageHolder.status.setText(appContext.getString(R.string.auction_status_finish));
                        manageHolder.status.setBackgroundResource(R.color.gray_47);
                        manageHolder.status.setVisibility(View.VISIBLE);
                        //时间
                        manageHolder.timeStatus.setText(R.string.auction_status_finish);
                        manageHolder.timeStatus.setVisibility(View.VISIBLE);

                        //允许查看专场详情
                        manageHolder.container.setClickable(true);
                        //专场结束，不允许分享，状态为已结束，允许删除
                        setDeleteState(manageHolder, true);
                        break;
                    // Approved but unpaid items show the audit label instead of the running-status
                    // badge and reveal the pay-margin link. The info area stays non-clickable from
                    // the reset, and no time line is shown.
                    case "unpaid"://待支付保证金
                        manageHolder.auditStatus.setText(R.string.special_auction_audit_success_status);
                        manageHolder.auditStatus.setTextColor(resources.getColor(R.color.green_00));
                        manageHolder.auditStatus.setVisibility(View.VISIBLE);
                        manageHolder.payMargin.setVisibility(View.VISIBLE);
                        //审核成功，显示支付保证金，不允许分享，允许删除
                        setDeleteState(manageHolder, true);
                        break;
                }
                break;
            // Pending review shows only the audit label; status badge and time line stay hidden
            // and edit and share stay disabled.
            case "unaudited":// 待审核
                manageHolder.auditStatus.setText(R.string.special_auction_unaudited_status);
                manageHolder.auditStatus.setTextColor(resources.getColor(R.color.green_00));
                manageHolder.auditStatus.setVisibility(View.VISIBLE);
                //待审核状态，只允许删除，不允许其它操作
                setDeleteState(manageHolder, true);
                break;
            case "fail":// 审核失败
                manageHolder.auditStatus.setText(R.string.special_auction_audit_fail_status);
                manageHolder.auditStatus.setTextColor(resources.getColor(R.color.red_e6));
                manageHolder.auditStatus.setVisibility(View.VISIBLE);
                // The server-provided result text is shown as the failure reason below the red
                // audit label.
                manageHolder.auditFailedCause.setText(item.result);
                manageHolder.auditFailedCause.setVisibility(View.VISIBLE);
                //专场审核失败，允许编辑和删除，不允许分享
                setEditState(manageHolder, true);
                setDeleteState(manageHolder, true);
                break;
            default:
                break;
        }
    }

    /**
     * Baseline for every bind. The switch in bindItemViewHolder never hides, disables or makes
     * anything unclickable, so every field it may turn on is turned off here first.
     */
    private void resetItemState(ManageHolder holder){
        holder.container.setClickable(false);

        holder.status.setVisibility(View.GONE);
        holder.auditStatus.setVisibility(View.GONE);
        holder.auditFailedCause.setVisibility(View.GONE);
        holder.timeStatus.setVisibility(View.GONE);
        holder.payMargin.setVisibility(View.GONE);

        setShareState(holder, false);
        setEditState(holder, false);
        setDeleteState(holder, false);
    }

    /**
     * Enabled share gets red text and the normal icon, disabled gets gray_d6 and the disabled
     * icon. setEnabled on the button view decides whether it reacts to taps.
     */
    private void setShareState(ManageHolder holder, boolean enable){
        final Resources resources = AppContext.getInstance().getResources();

        holder.shareButton.setEnabled(enable);
        holder.shareTitle.setTextColor(enable? resources.getColor(R.color.red_e6):resources.getColor(R.color.gray_d6));
        holder.shareImage.setImageResource(enable ? R.drawable.share_auction:R.drawable.share_auction_disable);
    }

    /**
     * Same pattern as setShareState, with gray_24 text and the edit icon when enabled.
     */
    private void setEditState(ManageHolder holder, boolean enable){
        final Resources resources = AppContext.getInstance().getResources();

        holder.editButton.setEnabled(enable);
        holder.editTitle.setTextColor(enable? resources.getColor(R.color.gray_24):resources.getColor(R.color.gray_d6));
        holder.editImage.setImageResource(enable ? R.drawable.edit_aution:R.drawable.edit_auction_disable);
    }

    /**
     * Same pattern again, with gray_24 text and the delete icon when enabled; it is the action
     * enabled in the most states.
     */
    private void setDeleteState(ManageHolder holder, boolean enable){
        final Resources resources = AppContext.getInstance().getResources();

        holder.deleteButton.setEnabled(enable);
        holder.deleteTitle.setTextColor(enable? resources.getColor(R.color.gray_24):resources.getColor(R.color.gray_d6));
        holder.deleteImage.setImageResource(enable ? R.drawable.delete_auction:R.drawable.delete_auction_disable);
    }

    /**
     * Holds the row's subviews, found once by id; only the adapter's bind and reset helpers read
     * and write them.
     */
    private static class ManageHolder extends RecyclerView.ViewHolder{
        private View container;
        private SimpleDraweeView coverImage;
        //这里的status使用于显示专场进行的相关状态，依赖专场的status字段
        private TextView status;
        private TextView title;
        private TextView auctionCount;
        //专场审核状态，依赖专场的auditStatus字段
        private TextView auditStatus;
        //专场审核失败原因，依赖专场的result字段
        private TextView auditFailedCause;
        private TextView payMargin;
        private TextView timeStatus;

        private View shareButton;
        private TextView shareTitle;
        private ImageView shareImage;

        private View editButton;
        private ImageView editImage;
        private TextView editTitle;

        private View deleteButton;
        private ImageView deleteImage;
        private TextView deleteTitle;

        public ManageHolder(View view, ItemClickListener onItemClickListener) {
            super(view);
            container = view.findViewById(R.id.special_auction_info_layout);
            coverImage = (SimpleDraweeView)view.findViewById(R.id.image);
            status = (TextView)view.findViewById(R.id.status);
            title = (TextView)view.findViewById(R.id.title);
            auctionCount = (TextView)view.findViewById(R.id.auction_count);
            auditStatus = (TextView)view.findViewById(R.id.audit_status);
            auditFailedCause = (TextView)view.findViewById(R.id.audit_failed_cause);
            payMargin = (TextView)view.findViewById(R.id.pay_margin);
            timeStatus = (TextView)view.findViewById(R.id.time_status);

            shareButton = view.findViewById(R.id.share_button);
            shareTitle = (TextView)view.findViewById(R.id.share_title);
            shareImage = (ImageView)view.findViewById(R.id.share_image);

            editButton = view.findViewById(R.id.edit_button);
            editImage = (ImageView)view.findViewById(R.id.edit_image);
            editTitle = (TextView)view.findViewById(R.id.edit_title);

            deleteButton = view.findViewById(R.id.delete_button);
            deleteImage = (ImageView)view.findViewById(R.id.delete_image);
            deleteTitle = (TextView)view.findViewById(R.id.delete_title);

            // Listeners are attached once here, and each of the five targets reports this holder
            // to one listener. Whether a tap reaches it later depends on the clickable and enabled
            // flags set during each bind.
            RecyclerListeners.bindClick(container, this, onItemClickListener);
            RecyclerListeners.bindClick(payMargin, this, onItemClickListener);
            RecyclerListeners.bindClick(shareButton, this, onItemClickListener);
            RecyclerListeners.bindClick(editButton, this, onItemClickListener);
            RecyclerListeners.bindClick(deleteButton, this, onItemClickListener);
        }
    }
}
