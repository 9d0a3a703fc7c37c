/*
 * Lists a seller's auctions. Each row shows the product, a status badge, price lines and a time
 * line, plus a function, edit and delete button. Binding runs in two passes over the model's
 * status string: bindStatus fills the text and badge, and bindActions sets which buttons are
 * enabled and how they look. Countdowns are measured from a server time that the caller supplies
 * through setServerTime. Clicks on the info area and on the three buttons all go to the base
 * adapter's item click listener.
 */
package com.mimeria.myxx.auction.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.helper.AppContext;
import com.mimeria.myxx.R;
import com.mimeria.myxx.auction.model.AuctionModel;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.List;

public class SellerAuctionAdapter extends HeaderRecyclerAdapter<AuctionModel> {
    /**
     * Server clock used as the start point for countdowns; it stays 0 until setServerTime is
     * called, so it should be set before rows are bound.
     */
    private long serverTime;

    public SellerAuctionAdapter(Context context, List<AuctionModel> models) {
        super(context, models);
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        // The parent is null, so layout params are set here to give the row full width and wrap
        // height.
        View view = inflater.inflate(R.layout.layout_seller_auction_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new SellerViewHolder(view, onItemClickListener);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position, AuctionModel model) {
        SellerViewHolder holder = (SellerViewHolder) viewHolder;
        // Status text is filled first and button states second; both passes switch on the same
        // status string.
        bindStatus(holder, model);
        bindActions(holder, model);
    }

    private void bindStatus(SellerViewHolder holder, AuctionModel model) {
        AuctionModel.AuctionProductModel product = model.product;
        FrescoUtil.loadImage(holder.coverImage, Uri.parse(QiniuImageUtil.getThumbnail480Path(product.cover)));
        holder.titleText.setText(product.title);
        // Strings and colors come from the application-wide context rather than the adapter's own
        // context.
        AppContext context = AppContext.getInstance();
        Resources resources = context.getResources();
        String priceText, timeText;
        // Holders are recycled, so each case sets every text view it owns, with "" where a line
        // does not apply. That way no text from an earlier row's status stays visible.
        switch (model.status) {
            case "going":
                holder.statusText.setText(context.getString(R.string.auction_status_ongoing));
                holder.statusText.setTextColor(resources.getColor(R.color.red_dark));
                holder.statusText.setBackgroundResource(R.drawable.red_dark_corner_2_background);
                // With no bids, the current price line shows the upset price and the no-bid label;
                // otherwise it shows currentPrice and the bid count.
                if (model.bidCount == 0) {
                    priceText = PriceConverter.formatFenToYuan(model.upsetPrice);
                    holder.priceText.setText(context.getString(R.string.current_price, priceText));
                    holder.bidCountText.setText(context.getString(R.string.auction_no_bid_count));
                } else {
                    priceText = PriceConverter.formatFenToYuan(model.currentPrice);
                    holder.priceText.setText(context.getString(R.string.current_price, priceText));
                    holder.bidCountText.setText(context.getString(R.string.auction_bid_count, model.bidCount));
                }
                priceText = PriceConverter.formatFenToYuan(model.bidIncrement);
                holder.incrementText.setText(context.getString(R.string.increment_price, priceText));
                priceText = PriceConverter.formatFenToYuan(model.upsetPrice);
                holder.startPriceText.setText(context.getString(R.string.start_price, priceText));

                // Ongoing auctions count down from serverTime to realEndTime.
                timeText = DateTimeUtils.formatInterval(serverTime, model.realEndTime);
                holder.timeStatusText.setText(context.getString(R.string.auction_before_end_time, timeText));
                break;
            case "preview":
                holder.statusText.setText(context.getString(R.string.auction_status_preview));
                holder.statusText.setTextColor(resources.getColor(R.color.orange_f1));
                holder.statusText.setBackgroundResource(R.drawable.orange_f1_corner_2_background);
                priceText = PriceConverter.formatFenToYuan(model.upsetPrice);
                holder.priceText.setText(context.getString(R.string.start_price, priceText));
                // In preview the first line already shows the start price, so the bid line and the
                // separate start price line are blanked.
                holder.bidCountText.setText("");
                priceText = PriceConverter.formatFenToYuan(model.bidIncrement);
                holder.incrementText.setText(context.getString(R.string.increment_price, priceText));
                holder.startPriceText.setText("");

                // Preview counts down from serverTime to startTime instead of to the end time.
                timeText = DateTimeUtils.formatInterval(serverTime, model.startTime);
                holder.timeStatusText.setText(context.getString(R.string.auction_before_start_time, timeText));
                break;
            case "success":
                holder.statusText.setText(context.getString(R.string.auction_status_finish));
                holder.statusText.setTextColor(resources.getColor(R.color.gray_88));
                holder.statusText.setBackgroundResource(R.drawable.gray_88_corner_2_background);
                priceText = PriceConverter.formatFenToYuan(model.currentPrice);
                // A finished sale shows currentPrice as the deal price together with the final bid
                // count.
                holder.priceText.setText(context.getString(R.string.deal_price, priceText));
                holder.bidCountText.setText(context.getString(R.string.auction_finish_bid_count, model.bidCount));
                priceText = PriceConverter.formatFenToYuan(model.bidIncrement);
                holder.incrementText.setText(context.getString(R.string.increment_price, priceText));
                priceText = PriceConverter.formatFenToYuan(model.upsetPrice);
                holder.startPriceText.setText(context.getString(R.string.start_price, priceText));

                holder.timeStatusText.setText(R.string.auction_status_success);
                break;
            case "unpaid":
                holder.statusText.setText(context.getString(R.string.auction_status_unpaid));
                holder.statusText.setTextColor(resources.getColor(R.color.red_dark));
                holder.statusText.setBackgroundResource(R.drawable.red_dark_corner_2_background);
                priceText = PriceConverter.formatFenToYuan(model.upsetPrice);
                holder.priceText.setText(context.getString(R.string.start_price, priceText));
                holder.bidCountText.setText("");
                priceText = PriceConverter.formatFenToYuan(model.bidIncrement);
                holder.incrementText.setText(context.getString(R.string.increment_price, priceText));
                holder.startPriceText.setText("");

                // An unpaid auction whose start time is at or before serverTime shows the
                // passed-start message. For example, startTime 1000 with serverTime 1000 takes
                // this branch, and startTime 1001 shows a countdown.
                if (model.startTime <= serverTime) {
                    holder.timeStatusText.setText(R.string.auction_unpaid_and_start_time_passed);
                } else {
                    timeText = DateTimeUtils.formatInterval(serverTime, model.startTime);
                    holder.timeStatusText.setText(context.getString(R.string.auction_before_start_time, timeText));
                }
                break;
            case "fail":
                // A failed auction shares the finished badge and gray style with "success" and
                // differs only in its price, bid and time lines.
                holder.statusText.setText(context.getString(R.string.auction_status_finish));
                holder.statusText.setTextColor(resources.getColor(R.color.gray_88));
                holder.statusText.setBackgroundResource(R.drawable.gray_88_corner_2_background);
                priceText = PriceConverter.formatFenToYuan(model.upsetPrice);
                holder.priceText.setText(context.getString(R.string.start_price, priceText));
                holder.bidCountText.setText(context.getString(R.string.auction_finish_no_bid_count));
                priceText = PriceConverter.formatFenToYuan(model.bidIncrement);
                holder.incrementText.setText(context.getString(R.string.increment_price, priceText));
                holder.startPriceText.setText("");

                holder.timeStatusText.setText(R.string.auction_status_failure);
                break;
        }
    }

    /**
     * Holds the row's views; priceText, bidCountText, incrementText and startPriceText map to the
     * generic ids text1 to text4 in that order.
     */
    public static class SellerViewHolder extends RecyclerView.ViewHolder {
        private View auctionInfoLayout;
        private SimpleDraweeView coverImage;
        private TextView statusText;
        private TextView titleText;
        private TextView priceText;
        private TextView bidCountText;
        private TextView incrementText;
        private TextView startPriceText;
        private TextView timeStatusText;

        private View functionButton;
        private ImageView functionImage;
        private TextView functionTitle;

        private View editButton;
        private ImageView editImage;
        private TextView editTitle;

        private View deleteButton;
        private ImageView deleteImage;
        private TextView deleteTitle;

        public SellerViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            auctionInfoLayout = itemView.findViewById(R.id.auction_info_layout);
            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.product_cover);
            statusText = (TextView) itemView.findViewById(R.id.status);
            titleText = (TextView) itemView.findViewById(R.id.product_title);
            priceText = (TextView) itemView.findViewById(R.id.text1);
            bidCountText = (TextView) itemView.findViewById(R.id.text2);
            incrementText = (TextView) itemView.findViewById(R.id.text3);
            startPriceText = (TextView) itemView.findViewById(R.id.text4);
            timeStatusText = (TextView) itemView.findViewById(R.id.time_status);

            functionButton = itemView.findViewById(R.id.function_button);
            functionImage = (ImageView) itemView.findViewById(R.id.function_image);
            functionTitle = (TextView) itemView.findViewById(R.id.function_title);

            editButton = itemView.findViewById(R.id.edit_button);
            editImage = (ImageView) itemView.findViewById(R.id.edit_image);
            editTitle = (TextView) itemView.findViewById(R.id.edit_title);

            deleteButton = itemView.findViewById(R.id.delete_button);
            deleteImage = (ImageView) itemView.findViewById(R.id.delete_image);
            deleteTitle = (TextView) itemView.findViewById(R.id.delete_title);

            // All four click targets report to the same listener with this holder.
            RecyclerListeners.bindClick(auctionInfoLayout, this, listener);
            RecyclerListeners.bindClick(functionButton, this, listener);
            RecyclerListeners.bindClick(editButton, this, listener);
            RecyclerListeners.bindClick(deleteButton, this, listener);
        }
    }

    /**
     * Sets the state of the function, edit and delete buttons per status. A disabled button does
     * not deliver clicks, and its disabled icon and lighter gray title mark it.
     */
    private void bindActions(SellerViewHolder holder, AuctionModel model) {
        AppContext context = AppContext.getInstance();
        Resources resources = context.getResources();
        switch (model.status) {
            // Unpaid auctions offer paying the margin, and both edit and delete stay enabled.
            case "unpaid":
                holder.functionButton.setEnabled(true);
                holder.functionImage.setImageResource(R.drawable.pay_auction_margin);
                holder.functionTitle.setText(R.string.pay_margin);
                holder.functionTitle.setTextColor(resources.getColor(R.color.red_dark));

                holder.editButton.setEnabled(true);
                holder.editImage.setImageResource(R.drawable.edit_aution);
                holder.editTitle.setTextColor(resources.getColor(R.color.gray_88));

                holder.deleteButton.setEnabled(true);
                holder.deleteImage.setImageResource(R.drawable.delete_auction);
                holder.deleteTitle.setTextColor(resources.getColor(R.color.gray_88));
                break;
            case "going":
                // While an auction is going, the function button shares it, and edit and delete
                // are locked.
                holder.functionButton.setEnabled(true);
                holder.functionImage.setImageResource(R.drawable.share_auction);
                holder.functionTitle.setText(R.string.share_auction);
                holder.functionTitle.setTextColor(resources.getColor(R.color.red_dark));

                holder.editButton.setEnabled(false);
                holder.editImage.setImageResource(R.drawable.edit_auction_disable);
                holder.editTitle.setTextColor(resources.getColor(R.color.gray_c6));

                holder.deleteButton.setEnabled(false);
                holder.deleteImage.setImageResource(R.drawable.delete_auction_disable);
                holder.deleteTitle.setTextColor(resources.getColor(R.color.gray_c6));
                break;
            case "preview":
                holder.functionButton.setEnabled(true);
                holder.functionImage.setImageResource(R.drawable.share_auction);
                holder.functionTitle.setText(R.string.share_auction);
                holder.functionTitle.setTextColor(resources.getColor(R.color.red_dark));
                // A preview auction with a positive specialId has edit and delete locked, while a
                // specialId of 0 or less leaves both enabled.
                if (model.specialId > 0) {
                    holder.editButton.setEnabled(false);
                    holder.editImage.setImageResource(R.drawable.edit_auction_disable);
                    holder.editTitle.setTextColor(resources.getColor(R.color.gray_c6));
                    holder.deleteButton.setEnabled(false);
                    holder.deleteImage.setImageResource(R.drawable.delete_auction_disable);
                    holder.deleteTitle.setTextColor(resources.getColor(R.color.gray_c6));
                } else {
                    holder.editButton.setEnabled(true);
                    holder.editImage.setImageResource(R.drawable.edit_aution);
                    holder.editTitle.setTextColor(resources.getColor(R.color.gray_88));

                    holder.deleteButton.setEnabled(true);
                    holder.deleteImage.setImageResource(R.drawable.delete_auction);
                    holder.deleteTitle.setTextColor(resources.getColor(R.color.gray_88));
                }
                break;
            case "success":
            // Ended auctions, whether sold or failed, disable sharing and editing but still allow
            // delete.
            case "fail":
                holder.functionButton.setEnabled(false);
                // The share title is still set here, so a recycled row that last showed the
                // pay-margin title is relabeled.
                holder.functionImage.setImageResource(R.drawable.share_auction_disable);
                holder.functionTitle.setText(R.string.share_auction);
                holder.functionTitle.setTextColor(resources.getColor(R.color.gray_c6));

                holder.editButton.setEnabled(false);
                holder.editImage.setImageResource(R.drawable.edit_auction_disable);
                holder.editTitle.setTextColor(resources.getColor(R.color.gray_c6));

                holder.deleteButton.setEnabled(true);
                holder.deleteImage.setImageResource(R.drawable.delete_auction);
                holder.deleteTitle.setTextColor(resources.getColor(R.color.gray_88));
                break;
        }
    }
}
