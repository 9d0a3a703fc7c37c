/*
 * Renders one row per bid in an auction's bid history, using the context, inflater and per-row
 * model supplied by the header-aware base adapter. The row at position 0 is styled as the top bid:
 * bold text, and a badge and price colour chosen from the status set through setStatus. Every
 * other row is shown as outbid in gray. Because rows are recycled, each bind sets every styled
 * property in both branches, so nothing from a previously bound row carries over.
 */
package com.mimeria.myxx.auction.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.auction.model.AuctionBidListModel;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;

import java.util.List;

/**
 * 竞拍记录列表
 */

public class AuctionBidListAdapter extends HeaderRecyclerAdapter<AuctionBidListModel.BidItemModel> {

    /**
     * Read only while binding the row at position 0. Setting it does not rebind anything, so rows
     * that are already bound keep their old badge until they are bound again.
     */
    private String status;

    public void setStatus(String status) {
        this.status = status;
    }

    public AuctionBidListAdapter(Context context, List<AuctionBidListModel.BidItemModel> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        // Inflating with no parent drops the layout params of the XML root. The explicit
        // MATCH_PARENT/WRAP_CONTENT params below make the row full width and as tall as its
        // content.
        View view = inflater.inflate(R.layout.layout_auction_bid_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new BidViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, AuctionBidListModel.BidItemModel model) {
        Resources res = context.getResources();

        BidViewHolder h = (BidViewHolder) holder;
        // A positive delayTo is formatted into the delay note. Zero or negative hides the note
        // with GONE, so it takes no space in the row.
        if (model.delayTo > 0) {
            h.delayText.setText(context.getString(R.string.auction_bid_delay_to_end, DateTimeUtils.formatTimeSecond(model.delayTo)));
            h.delayText.setVisibility(View.VISIBLE);
        } else {
            h.delayText.setVisibility(View.GONE);
        }


        // TextUtils.isEmpty treats both null and "" as empty, and either falls back to the
        // placeholder colour. Setting the placeholder explicitly keeps a recycled row from still
        // showing the previous bidder's avatar.
        if (!TextUtils.isEmpty(model.bidder.photoUrl)) {
            FrescoUtil.loadImage(h.avatar, Uri.parse(QiniuImageUtil.getThumbnail480Path(model.bidder.photoUrl)));
        } else {
            FrescoUtil.setResourceImage(h.avatar, R.color.place_holder);
        }

        // Only adapter position 0 counts as leading, so the list must arrive ordered with the top
        // bid first.
        final boolean isLeading = position == 0;

        h.userName.setText(model.bidder.nickname);
        h.userName.setTextColor(res.getColor(isLeading ? R.color.gray_39 : R.color.gray_88));
        h.bidTime.setText(DateTimeUtils.formatMonthSecond(model.createAt));

        // The stored price goes through formatFenToYuan before it is placed into the currency
        // string.
        h.bidPrice.setText(context.getString(R.string.rmb_text_no_blank, PriceConverter.formatFenToYuan(model.bidPrice)));

        // The leading branch and the outbid branch each set the badge, both typefaces and the
        // price colour. A recycled view that last showed the leading row is therefore fully reset
        // when it shows an outbid row, and vice versa.
        if (isLeading) {
            final boolean isWined = "success".endsWith(status);
            h.bidStatus.setText(context.getString(isWined ? R.string.bid_status_wined : R.string.bid_status_leading));
            h.bidStatus.setBackgroundResource(isWined ? R.color.green_2e : R.color.red_dark);

            h.userName.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            h.bidPrice.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            h.bidPrice.setTextColor(res.getColor(isWined ? R.color.green_2e : R.color.red_dark));
        } else {
            h.bidStatus.setText(R.string.bid_status_out);
            h.bidStatus.setBackgroundResource(R.color.gray_c6);

            h.userName.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            h.bidPrice.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            h.bidPrice.setTextColor(res.getColor(R.color.gray_88));
        }

        // Only the last row also gets 14dp of bottom padding, so the final item does not sit flush
        // with the end of the list. The else branch restores top-only padding on recycled views.
        if (position == getItemCount() - 1) {
            h.itemView.setPadding(0, DensityUtil.dpToPx(14), 0, DensityUtil.dpToPx(14));
        } else {
            h.itemView.setPadding(0, DensityUtil.dpToPx(14), 0, 0);
        }
    }

    /**
     * Looks up the row's child views once per inflated row, so that binding does not repeat
     * findViewById calls.
     */
    public static class BidViewHolder extends RecyclerView.ViewHolder {

        public TextView delayText;
        public SimpleDraweeView avatar;
        public TextView userName;
        public TextView bidTime;
        public TextView bidPrice;
        public TextView bidStatus;

        public BidViewHolder(View itemView) {
            super(itemView);
            delayText = (TextView) itemView.findViewById(R.id.delay_record);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.user_avatar);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            bidTime = (TextView) itemView.findViewById(R.id.bid_time);
            bidPrice = (TextView) itemView.findViewById(R.id.bid_price);
            bidStatus = (TextView) itemView.findViewById(R.id.bid_status);
        }
    }
}
