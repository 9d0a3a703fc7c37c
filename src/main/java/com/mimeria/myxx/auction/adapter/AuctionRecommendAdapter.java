/*
 * Binds recommended auction cards, each with a single cover image, a title, the shop name, a brand
 * icon, a price view, and status text with a countdown. As in AuctionListAdapter, bindProductInfo
 * and bindStatusView switch on the status string and leave views alone for unknown values. The
 * difference is that the status here is shown by text colour rather than background, and
 * countdowns are built with DateTimeUtils.formatElapsed. Countdowns measure from the now value
 * given by setNow, which stays 0 until set.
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
import com.mimeria.common.DensityUtil;
import com.mimeria.helper.AppContext;
import com.mimeria.helper.StringUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.auction.model.AuctionModel;
import com.mimeria.myxx.auction.view.AuctionPriceView;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.List;

/**
 * 竞拍列表
 */
public class AuctionRecommendAdapter extends HeaderRecyclerAdapter<AuctionModel> {

    /**
     * Five minutes in milliseconds (300000), the cutoff below which the start-immediately or
     * end-immediately text replaces a formatted interval.
     */
    private final long thresholdMillis = 5 * 60 * 1000;

    /**
     * Reference time, in the same units as startTime and realEndTime. All cards bound after one
     * setNow measure from the same moment.
     */
    private long now;
    private int mode;

    public void setNow(long now) {
        this.now = now;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public AuctionRecommendAdapter(Context context, List<AuctionModel> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        View view = inflater.inflate(R.layout.layout_auction_recommend_product_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        // The holder is given the listener reference that the base adapter holds when this view
        // holder is created.
        return new RecommendViewHolder(view, onItemClickListener);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, AuctionModel model) {
        RecommendViewHolder h = (RecommendViewHolder) holder;

        bindProductInfo(h, model);
        bindStatusView(h, model);

        // Extra 10dp of bottom padding goes on the last position only. The reset in the else
        // branch matters because holders are recycled.
        if(position == getItemCount() - 1){
            h.itemView.setPadding(0, 0, 0, DensityUtil.dpToPx(10));
        } else {
            h.itemView.setPadding(0, 0, 0, 0);
        }
    }

    private void bindProductInfo(RecommendViewHolder h, AuctionModel m) {

        final AuctionModel.AuctionProductModel p = m.product;

        h.title.setText(StringUtil.nullToEmpty(p.title));

        // Preview and fail hide the bid count with INVISIBLE, keeping its space. Success always
        // shows the count. Going shows the count, or a no-bids message when the count is zero.
        switch (m.status) {
            case "preview":
                h.bidCount.setVisibility(View.INVISIBLE);
                break;

            case "success":
                h.bidCount.setVisibility(View.VISIBLE);
                h.bidCount.setText(context.getString(R.string.auction_finish_bid_count, m.bidCount));
                break;

            case "going":
                h.bidCount.setVisibility(View.VISIBLE);
                if (m.bidCount > 0) {
                    h.bidCount.setText(context.getString(R.string.auction_finish_bid_count, m.bidCount));
                } else {
                    h.bidCount.setText(context.getString(R.string.auction_no_bid_count));
                }
                break;

            case "fail":
                h.bidCount.setVisibility(View.INVISIBLE);
                break;
            default: break;

        }

        // Only the product's cover is shown, as a 480 thumbnail. The brand icon hides with GONE
        // when the shop is not flagged as a brand shop.
        FrescoUtil.loadImage(h.cover, Uri.parse(QiniuImageUtil.getThumbnail480Path(p.cover)));
        h.shopName.setText(p.shop.name);
        h.brandIcon.setVisibility(p.shop.brandShop ? View.VISIBLE : View.GONE);
    }

    private void bindStatusView(RecommendViewHolder h, AuctionModel m) {

        // The application-wide AppContext shadows the adapter's context field here, so every
        // lookup below uses that instance.
        final AppContext context = AppContext.getInstance();
        final Resources res = context.getResources();

        switch (m.status) {

            case "preview":
                h.priceView.setPrice(m.upsetPrice, "preview");

                final int orange = res.getColor(R.color.orange_f5);
                h.statusText.setText(R.string.auction_status_preview);
                // The status text colour is set in every known branch, so a recycled card never
                // keeps the previous card's colour.
                h.statusText.setTextColor(orange);

                h.timeText.setVisibility(View.VISIBLE);

                // Example: with 600000 ms left before the start, the remaining time is formatted;
                // with 180000 ms left, or with a start time already passed, the start-immediately
                // text is used.
                if (m.startTime - now > thresholdMillis) {
                    String formatted = DateTimeUtils.formatElapsed(now, m.startTime, false);
                    h.timeText.setText(context.getString(R.string.auction_before_start_time, formatted));
                } else {
                    h.timeText.setText(context.getString(R.string.start_immediately));
                }

                break;

            case "going":

                // Uses currentPrice once it is above zero, and otherwise falls back to upsetPrice.
                if (m.currentPrice > 0) {
                    h.priceView.setPrice(m.currentPrice, "going");
                } else {
                    h.priceView.setPrice(m.upsetPrice, "going");
                }

                final int red = res.getColor(R.color.red_e6);
                h.statusText.setText(R.string.auction_status_ongoing);
                h.statusText.setTextColor(red);

                h.timeText.setVisibility(View.VISIBLE);

                // Same 300000 ms cutoff as preview, measured against realEndTime.
                if (m.realEndTime - now > thresholdMillis) {
                    String formatted = DateTimeUtils.formatElapsed(now, m.realEndTime, false);
                    h.timeText.setText(context.getString(R.string.auction_before_end_time, formatted));
                } else {
                    h.timeText.setText(context.getString(R.string.end_immediately));
                }
                break;

            // Finished states colour the text gray and hide the time with INVISIBLE. Success shows
            // currentPrice and fail shows upsetPrice.
            case "success":
                h.priceView.setPrice(m.currentPrice, "success");

                final int gray47 = res.getColor(R.color.gray_47);
                h.statusText.setText(R.string.auction_status_success);
                h.statusText.setTextColor(gray47);

                h.timeText.setVisibility(View.INVISIBLE);

                break;

            case "fail":
                h.priceView.setPrice(m.upsetPrice, "fail");

                final int gray47_f = res.getColor(R.color.gray_47);
                h.statusText.setText(R.string.auction_status_failure);
                h.statusText.setTextColor(gray47_f);

                h.timeText.setVisibility(View.INVISIBLE);
                break;
            default: break;

        }
    }

    /**
     * Caches the card's child views once per inflated card.
     */
    public static class RecommendViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView cover;
        private TextView title;
        private AuctionPriceView priceView;
        private TextView statusText;
        private TextView timeText;
        private TextView bidCount;

        private TextView shopName;

        private ImageView brandIcon;

        public RecommendViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);

            cover = (SimpleDraweeView) itemView.findViewById(R.id.auction_cover);
            title = (TextView) itemView.findViewById(R.id.product_title);
            priceView = (AuctionPriceView) itemView.findViewById(R.id.auction_price);
            statusText = (TextView) itemView.findViewById(R.id.status);
            timeText = (TextView) itemView.findViewById(R.id.time);
            bidCount = (TextView) itemView.findViewById(R.id.bid_count);

            shopName = (TextView) itemView.findViewById(R.id.shop_name);

            brandIcon = (ImageView) itemView.findViewById(R.id.iv_brand_shop);

            // Only the whole card is wired to the listener; this layout has no separate shop-row
            // click.
            RecyclerListeners.bindClick(itemView, this, listener);
        }
    }
}
