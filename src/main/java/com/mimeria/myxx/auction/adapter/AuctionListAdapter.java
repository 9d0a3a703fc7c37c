/*
 * Binds auction cards that show a product title, up to three pictures, shop info, a price view and
 * a status badge with a countdown. bindItemViewHolder runs bindProductInfo and then
 * bindStatusView. Both switch on the model's status string (preview, going, success, fail) and
 * change no views for any other value. Countdown text compares the model's times against the now
 * value from setNow, which stays 0 until set. Nothing here refreshes the countdowns, so the cards
 * must be rebound to update them. setShopVisibility applies one visibility to the shop row of
 * every card. Clicks on the whole card and on its shop row are wired to the item click listener.
 */
package com.mimeria.myxx.auction.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.helper.AppContext;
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
public class AuctionListAdapter extends HeaderRecyclerAdapter<AuctionModel> {

    /**
     * Five minutes in milliseconds (5 * 60 * 1000 = 300000). When no more than this remains before
     * a start or end time, the card shows an "immediately" message instead of a formatted
     * interval.
     */
    private final long thresholdMillis = 5 * 60 * 1000;

    /**
     * Reference time, in the same units as startTime and realEndTime. It is set from outside
     * rather than read during each bind, so all cards bound after one setNow measure from the same
     * moment.
     */
    private long now;
    /**
     * A View visibility constant, passed straight to setVisibility on every card's shop row. Its
     * default of 0 equals View.VISIBLE.
     */
    private int shopVisibility;

    public void setNow(long now) {
        this.now = now;
    }

    public void setShopVisibility(int shopVisibility) {
        this.shopVisibility = shopVisibility;
    }

    public AuctionListAdapter(Context context, List<AuctionModel> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        View view = inflater.inflate(R.layout.layout_auction_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        // The holder receives whichever listener reference the base adapter holds at the moment
        // this view holder is created.
        return new AuctionViewHolder(view, onItemClickListener);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, AuctionModel model) {
        AuctionViewHolder h = (AuctionViewHolder) holder;

        bindProductInfo(h, model);
        bindStatusView(h, model);

        // Only the last position gets 10dp of bottom padding, leaving space after the final card.
        // The else branch resets the padding because holders move between positions.
        if (position == getItemCount() - 1) {
            h.itemView.setPadding(0, 0, 0, DensityUtil.dpToPx(10));
        } else {
            h.itemView.setPadding(0, 0, 0, 0);
        }
    }

    private void bindProductInfo(AuctionViewHolder h, AuctionModel m) {

        final AuctionModel.AuctionProductModel p = m.product;

        h.title.setText(p.title);

        // How each status shows the bid count. Going shows the count, or a no-bids message when
        // the count is zero. Success always shows the count. Preview and fail hide it with
        // INVISIBLE, so the layout keeps its space.
        switch (m.status) {

            case "going":
                h.bidCount.setVisibility(View.VISIBLE);
                if (m.bidCount > 0) {
                    h.bidCount.setText(context.getString(R.string.auction_finish_bid_count, m.bidCount));
                } else {
                    h.bidCount.setText(context.getString(R.string.auction_no_bid_count));
                }
                break;

            case "success":
                h.bidCount.setVisibility(View.VISIBLE);
                h.bidCount.setText(context.getString(R.string.auction_finish_bid_count, m.bidCount));
                break;

            case "preview":
                h.bidCount.setVisibility(View.INVISIBLE);
                break;

            case "fail":
                h.bidCount.setVisibility(View.INVISIBLE);
                break;

            default:
                break;

        }

        // Fills three fixed image slots in picture-list order. Slots past the list size become
        // INVISIBLE, so the row keeps its width. For example, with two pictures, slots 0 and 1
        // load 480 thumbnails and slot 2 is hidden; a fourth or later picture is never shown.
        SimpleDraweeView[] images = {h.firstImage, h.secondImage, h.thirdImage};
        int size = p.pictures.size();

        for (int i = 0, length = images.length; i < length; i++) {
            if (i < size) {
                images[i].setVisibility(View.VISIBLE);
                FrescoUtil.loadImage(images[i], Uri.parse(QiniuImageUtil.getThumbnail480Path(p.pictures.get(i))));
            } else {
                images[i].setVisibility(View.INVISIBLE);
            }
        }

        h.shopLayout.setVisibility(shopVisibility);

        h.shopName.setText(p.shop.name);
        // The official label and the brand icon both hide with GONE, so when hidden they take no
        // room in the shop row.
        if(m.product.shop.official){
            h.officialLabel.setVisibility(View.VISIBLE);

        }else{
            h.officialLabel.setVisibility(View.GONE);
        }
        h.brandIcon.setVisibility(m.product.shop.brandShop ? View.VISIBLE : View.GONE);
    }

    private void bindStatusView(AuctionViewHolder h, AuctionModel m) {

        // Inside this method, the application-wide AppContext instance shadows the adapter's
        // context field. Both the colour lookups and the string lookups below go through that
        // instance.
        final AppContext context = AppContext.getInstance();
        final Resources res = context.getResources();

        switch (m.status) {

            case "preview":
                h.priceView.setPrice(m.upsetPrice, "preview");

                final int orange = res.getColor(R.color.orange_f5);
                h.statusText.setText(R.string.auction_status_preview);
                h.statusText.setBackgroundColor(orange);

                h.timeText.setVisibility(View.VISIBLE);
                h.timeText.setTextColor(orange);

                // Worked case: with now = 1000000 and startTime = 1400000, 400000 ms remain, which
                // is above 300000, so the interval from now to the start is formatted. With
                // startTime = 1200000 only 200000 ms remain, and the start-immediately text is
                // shown. A start time already in the past gives a negative difference and also
                // takes the else branch.
                if (m.startTime - now > thresholdMillis) {
                    String formatted = DateTimeUtils.formatInterval(now, m.startTime);
                    h.timeText.setText(context.getString(R.string.auction_before_start_time, formatted));
                } else {
                    h.timeText.setText(context.getString(R.string.start_immediately));
                }

                break;

            case "going":

                // Shows currentPrice once it is above zero; at zero or below it falls back to
                // upsetPrice.
                if (m.currentPrice > 0) {
                    h.priceView.setPrice(m.currentPrice, "going");
                } else {
                    h.priceView.setPrice(m.upsetPrice, "going");
                }

                final int red = res.getColor(R.color.red_e6);
                h.statusText.setText(R.string.auction_status_ongoing);
                h.statusText.setBackgroundColor(red);

                h.timeText.setVisibility(View.VISIBLE);
                h.timeText.setTextColor(red);

                // Applies the same five-minute rule as preview, measured against realEndTime
                // instead of startTime.
                if (m.realEndTime - now > thresholdMillis) {
                    String formatted = DateTimeUtils.formatInterval(now, m.realEndTime);
                    h.timeText.setText(context.getString(R.string.auction_before_end_time, formatted));
                } else {
                    h.timeText.setText(context.getString(R.string.end_immediately));
                }
                break;

            // Finished states use a gray badge and hide the time with INVISIBLE. Success prices
            // with currentPrice, while fail prices with upsetPrice.
            case "success":
                h.priceView.setPrice(m.currentPrice, "success");

                h.statusText.setText(R.string.auction_status_success);
                h.statusText.setBackgroundResource(R.color.gray_47);

                h.timeText.setVisibility(View.INVISIBLE);

                break;

            case "fail":
                h.priceView.setPrice(m.upsetPrice, "fail");

                h.statusText.setText(R.string.auction_status_failure);
                h.statusText.setBackgroundResource(R.color.gray_47);

                h.timeText.setVisibility(View.INVISIBLE);
                break;
            default:
                break;

        }
    }

    /**
     * Holds every view that the two binders touch, looked up once per inflated card.
     */
    public static class AuctionViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private AuctionPriceView priceView;
        private TextView statusText;
        private TextView timeText;
        private TextView bidCount;

        private SimpleDraweeView firstImage;
        private SimpleDraweeView secondImage;
        private SimpleDraweeView thirdImage;

        private View shopLayout;
        private TextView shopName;
        private LinearLayout officialLabel;



        private ImageView brandIcon;

        public AuctionViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.product_title);
            priceView = (AuctionPriceView) itemView.findViewById(R.id.auction_price);
            statusText = (TextView) itemView.findViewById(R.id.status);
            timeText = (TextView) itemView.findViewById(R.id.time);
            bidCount = (TextView) itemView.findViewById(R.id.bid_count);

            firstImage = (SimpleDraweeView) itemView.findViewById(R.id.first_image);
            secondImage = (SimpleDraweeView) itemView.findViewById(R.id.second_image);
            thirdImage = (SimpleDraweeView) itemView.findViewById(R.id.third_image);

            shopLayout = itemView.findViewById(R.id.shop_layout);
            shopName = (TextView) itemView.findViewById(R.id.shop_name);
            officialLabel  = (LinearLayout) itemView.findViewById(R.id.official_label);

            brandIcon = (ImageView) itemView.findViewById(R.id.iv_brand_shop);

            // The card and its shop row are both wired to the same listener, together with this
            // holder.
            RecyclerListeners.bindClick(itemView, this, listener);
            RecyclerListeners.bindClick(shopLayout, this, listener);
        }
    }
}
