/*
 * Shows live models as rows with a cover, a title and a status badge, plus share, edit and delete
 * buttons. The model's status, and for "new" models its audit status, decide each button's icon,
 * text colour and enabled state, and which of two blocks is visible. One block is the start-time
 * and action row; the other is the audit result block. Holders are created over
 * HeaderRecyclerAdapter's inflater. The share, edit and delete containers, the action text and the
 * whole row all report taps to the same onItemClickListener.
 */
package com.mimeria.myxx.live.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.live.model.LiveModel;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.List;

public class LiveListManagerRecyclerViewAdapter extends HeaderRecyclerAdapter<LiveModel> {

    public LiveListManagerRecyclerViewAdapter(Context context, List<LiveModel> liveModelList) {
        super(context, liveModelList);
    }

    @Override public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        // Inflated with a null parent, so the root layout_ attributes of the item layout are not
        // applied against the RecyclerView.
        View itemView = inflater.inflate(R.layout.layout_live_list_manager_item, null);
        return new ViewHolder(itemView, onItemClickListener);
    }

    @Override public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, LiveModel model) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The picture value is expanded by QiniuImageUtil into a full image path, parsed to a Uri
        // and handed to Fresco for the cover.
        Uri picture_default = Uri.parse(QiniuImageUtil.getImageFilePathDefault(model.picture));
        FrescoUtil.loadImage(viewHolder.mIvLiveCover, picture_default);
        viewHolder.mTvLiveTitle.setText(model.title);
        // Colours are looked up through the item view's own context resources for each bind.
        Resources resources = viewHolder.itemView.getContext().getResources();
        // A switch on a String throws NullPointerException when model.status is null. Any value
        // other than the four cases sets nothing below, so such a row keeps the views of the last
        // model bound to this holder.
        switch (model.status) {
            // Published: orange badge, action text live_start, share and delete enabled, edit
            // disabled with its grey icon and label. The audit block is hidden and the action row
            // shows the formatted start time.
            case "published":
                viewHolder.mTvLiveStatus.setBackgroundColor(resources.getColor(R.color.orange_f5));
                viewHolder.mTvLiveStatus.setText(R.string.live_published);
                viewHolder.mIvLiveShare.setImageResource(R.drawable.share_auction);
                viewHolder.mIvLiveEdit.setImageResource(R.drawable.edit_auction_disable);
                viewHolder.mIvLiveDelete.setImageResource(R.drawable.delete_auction);
                viewHolder.mTvLiveShare.setTextColor(resources.getColor(R.color.red_e6));
                viewHolder.mTvLiveEdit.setTextColor(resources.getColor(R.color.gray_d6));
                viewHolder.mTvLiveDelete.setTextColor(resources.getColor(R.color.gray_24));
                // Every branch sets the visibility of the badge, the action row and the audit
                // block. Views inside a hidden block may keep text from an earlier bind without it
                // showing.
                viewHolder.mTvLiveStatus.setVisibility(View.VISIBLE);
                viewHolder.mLlLiveAction.setVisibility(View.VISIBLE);
                viewHolder.mLlUnaudited.setVisibility(View.GONE);
                viewHolder.mTvLiveStartTime.setText(DateTimeUtils.formatFullMinute(model.start_time));
                viewHolder.mTvAction.setText(R.string.live_start);
                // setEnabled(false) on a container stops it from handling taps, so only the
                // enabled groups reach onItemClickListener; the icon and colour changes above only
                // mirror this.
                viewHolder.mLlLiveShare.setEnabled(true);
                viewHolder.mLlLiveEdit.setEnabled(false);
                viewHolder.mLlLiveDelete.setEnabled(true);
                break;
            // Going: red badge, action text live_resume, and only share enabled; delete is greyed
            // and disabled along with edit.
            case "going":
                viewHolder.mTvLiveStatus.setBackgroundColor(resources.getColor(R.color.red_e6));
                viewHolder.mTvLiveStatus.setText(R.string.live_going);
                viewHolder.mIvLiveShare.setImageResource(R.drawable.share_auction);
                viewHolder.mIvLiveEdit.setImageResource(R.drawable.edit_auction_disable);
                viewHolder.mIvLiveDelete.setImageResource(R.drawable.delete_auction_disable);
                viewHolder.mTvLiveShare.setTextColor(resources.getColor(R.color.red_e6));
                viewHolder.mTvLiveEdit.setTextColor(resources.getColor(R.color.gray_d6));
                viewHolder.mTvLiveDelete.setTextColor(resources.getColor(R.color.gray_d6));
                viewHolder.mTvLiveStatus.setVisibility(View.VISIBLE);
                viewHolder.mLlLiveAction.setVisibility(View.VISIBLE);
                viewHolder.mLlUnaudited.setVisibility(View.GONE);
                viewHolder.mTvLiveStartTime.setText(DateTimeUtils.formatFullMinute(model.start_time));
                viewHolder.mTvAction.setText(R.string.live_resume);
                viewHolder.mLlLiveShare.setEnabled(true);
                viewHolder.mLlLiveEdit.setEnabled(false);
                viewHolder.mLlLiveDelete.setEnabled(false);
                break;
            // End: grey badge with a literal status text, action text live_review, and only delete
            // enabled.
            case "end":
                viewHolder.mTvLiveStatus.setBackgroundColor(resources.getColor(R.color.gray_47));
                // Here the badge text is a literal string, while the other branches use string
                // resources.
                viewHolder.mTvLiveStatus.setText("已结束");
                viewHolder.mIvLiveShare.setImageResource(R.drawable.share_auction_disable);
                viewHolder.mIvLiveEdit.setImageResource(R.drawable.edit_auction_disable);
                viewHolder.mIvLiveDelete.setImageResource(R.drawable.delete_auction);
                viewHolder.mTvLiveShare.setTextColor(resources.getColor(R.color.gray_d6));
                viewHolder.mTvLiveEdit.setTextColor(resources.getColor(R.color.gray_d6));
                viewHolder.mTvLiveDelete.setTextColor(resources.getColor(R.color.gray_24));
                viewHolder.mTvLiveStatus.setVisibility(View.VISIBLE);
                viewHolder.mLlLiveAction.setVisibility(View.VISIBLE);
                viewHolder.mLlUnaudited.setVisibility(View.GONE);
                viewHolder.mTvLiveStartTime.setText(DateTimeUtils.formatFullMinute(model.start_time));
                viewHolder.mTvAction.setText(R.string.live_review);
                viewHolder.mLlLiveShare.setEnabled(false);
                viewHolder.mLlLiveEdit.setEnabled(false);
                viewHolder.mLlLiveDelete.setEnabled(true);
                break;
            // New rows hide the badge and the action row and show the audit block; no start time
            // is set. audit_status picks between the two sub-cases. A null audit_status throws
            // NullPointerException at equals, and any value other than "fail" or "unaudited" sets
            // nothing.
            case "new":
                // Failed audit: the only state where edit is enabled (dark icon and label); delete
                // is also enabled and share is disabled. The status text is red.
                if (model.audit_status.equals("fail")) {
                    viewHolder.mIvLiveShare.setImageResource(R.drawable.share_auction_disable);
                    viewHolder.mIvLiveEdit.setImageResource(R.drawable.edit_aution);
                    viewHolder.mIvLiveDelete.setImageResource(R.drawable.delete_auction);
                    viewHolder.mTvLiveShare.setTextColor(resources.getColor(R.color.gray_d6));
                    viewHolder.mTvLiveEdit.setTextColor(resources.getColor(R.color.gray_24));
                    viewHolder.mTvLiveDelete.setTextColor(resources.getColor(R.color.gray_24));
                    viewHolder.mTvLiveStatus.setVisibility(View.GONE);
                    viewHolder.mLlLiveAction.setVisibility(View.GONE);
                    viewHolder.mLlUnaudited.setVisibility(View.VISIBLE);
                    // TextUtils.isEmpty is true for null as well as "", so the reason line is
                    // shown only for a non-empty result. For example, result "" hides it, and
                    // result "x" shows "x".
                    if (TextUtils.isEmpty(model.result))
                        viewHolder.mTvUnauditedReason.setVisibility(View.GONE);
                    else {
                        viewHolder.mTvUnauditedReason.setVisibility(View.VISIBLE);
                        viewHolder.mTvUnauditedReason.setText(model.result !=null? model.result :"");
                    }
                    viewHolder.mTvAuditedStatus.setText(R.string.special_auction_audit_fail_status);
                    viewHolder.mTvAuditedStatus.setTextColor(resources.getColor(R.color.red_e6));
                    viewHolder.mLlLiveShare.setEnabled(false);
                    viewHolder.mLlLiveEdit.setEnabled(true);
                    viewHolder.mLlLiveDelete.setEnabled(true);
                } else if (model.audit_status.equals("unaudited")) {
                    viewHolder.mIvLiveShare.setImageResource(R.drawable.share_auction_disable);
                    viewHolder.mIvLiveEdit.setImageResource(R.drawable.edit_auction_disable);
                    viewHolder.mIvLiveDelete.setImageResource(R.drawable.delete_auction);
                    viewHolder.mTvLiveShare.setTextColor(resources.getColor(R.color.gray_d6));
                    viewHolder.mTvLiveEdit.setTextColor(resources.getColor(R.color.gray_d6));
                    viewHolder.mTvLiveDelete.setTextColor(resources.getColor(R.color.gray_24));
                    viewHolder.mTvLiveStatus.setVisibility(View.GONE);
                    viewHolder.mLlLiveAction.setVisibility(View.GONE);
                    viewHolder.mLlUnaudited.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(model.result))
                        viewHolder.mTvUnauditedReason.setVisibility(View.GONE);
                    else {
                        viewHolder.mTvUnauditedReason.setVisibility(View.VISIBLE);
                        viewHolder.mTvUnauditedReason.setText(model.result !=null? model.result :"");
                    }
                    viewHolder.mTvAuditedStatus.setText(R.string.special_auction_unaudited_status);
                    viewHolder.mTvAuditedStatus.setTextColor(resources.getColor(R.color.green_00));
                    viewHolder.mLlLiveShare.setEnabled(false);
                    viewHolder.mLlLiveEdit.setEnabled(false);
                    viewHolder.mLlLiveDelete.setEnabled(true);
                }
                break;
        }
    }

    /**
     * The fields have package access so the binding class in this package can assign and clear
     * them.
     */
    static public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_live_cover) SimpleDraweeView mIvLiveCover;
        @BindView(R.id.tv_live_status) TextView mTvLiveStatus;
        @BindView(R.id.tv_live_title) TextView mTvLiveTitle;
        @BindView(R.id.tv_audited_status) TextView mTvAuditedStatus;
        @BindView(R.id.tv_unaudited_reason) TextView mTvUnauditedReason;
        @BindView(R.id.ll_unaudited) LinearLayout mLlUnaudited;

        @BindView(R.id.tv_live_start_time) TextView mTvLiveStartTime;
        @BindView(R.id.tv_action) TextView mTvAction;
        @BindView(R.id.ll_live_action) LinearLayout mLlLiveAction;

        @BindView(R.id.iv_live_share) ImageView mIvLiveShare;
        @BindView(R.id.tv_live_share) TextView mTvLiveShare;
        @BindView(R.id.ll_live_share) LinearLayout mLlLiveShare;

        @BindView(R.id.iv_live_edit) ImageView mIvLiveEdit;
        @BindView(R.id.tv_live_edit) TextView mTvLiveEdit;
        @BindView(R.id.ll_live_edit) LinearLayout mLlLiveEdit;

        @BindView(R.id.iv_live_delete) ImageView mIvLiveDelete;
        @BindView(R.id.tv_live_delete) TextView mTvLiveDelete;
        @BindView(R.id.ll_live_delete) LinearLayout mLlLiveDelete;

        public ViewHolder(View itemView, ItemClickListener onItemClickListener) {
            super(itemView);
            // Views must be bound before the click calls below, which pass those fields.
            ButterKnife.bind(this, itemView);
            // Five targets share one listener and this holder: the share, edit and delete
            // containers, the whole row and the action text.
            RecyclerListeners.bindClick(mLlLiveShare, this, onItemClickListener);
            RecyclerListeners.bindClick(mLlLiveEdit, this, onItemClickListener);
            RecyclerListeners.bindClick(mLlLiveDelete, this, onItemClickListener);
            RecyclerListeners.bindClick(itemView, this, onItemClickListener);
            RecyclerListeners.bindClick(mTvAction, this, onItemClickListener);
        }
    }
}
