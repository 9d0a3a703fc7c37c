/*
 * Fills an inflated row with one auction for the live room's audience. bind reads the lot's cover
 * and title, the price, the leading bidder and the status, and turns the status into a label plus
 * either the start time or the time left. The time left is measured from the serverTime the caller
 * passes in, not from the device clock, so the caller decides which clock the countdown follows.
 * The view keeps no auction of its own, and each bind overwrites only the views it touches.
 */
package com.mimeria.myxx.live.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.auction.model.AuctionDetailModel;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.QiniuImageUtil;

/**
 * An auction of the live as its audience sees it: the lot, its state, the current price and bidder,
 * and the time left counted from the server's time.
 */
public class AudienceAuctionItemView extends LinearLayout {
    private final SimpleDraweeView productCover;
    private final TextView productTitle;
    private final TextView auctionStatus;
    private final TextView auctionPrice;
    private final TextView auctionBidder;
    private final TextView auctionTime;

    public AudienceAuctionItemView(Context context) {
        this(context, null);
    }

    public AudienceAuctionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // inflate attaches the layout to this view, so the findViewById calls below only find the
        // children after it has run.
        inflate(context, R.layout.layout_audience_auction_item_view, this);
        productCover = (SimpleDraweeView) findViewById(R.id.product_cover);
        productTitle = (TextView) findViewById(R.id.product_title);
        auctionStatus = (TextView) findViewById(R.id.tv_auction_status);
        auctionPrice = (TextView) findViewById(R.id.tv_auction_price);
        auctionBidder = (TextView) findViewById(R.id.tv_auction_bidder);
        auctionTime = (TextView) findViewById(R.id.tv_auction_time);
    }

    public void bind(AuctionDetailModel auction, long serverTime) {
        // A null auction returns at once and leaves whatever the previous bind showed.
        if (auction == null) return;
        if (auction.product != null) {
            String cover = auction.product.cover;
            // When the product has no cover, its first picture stands in. With neither, no image
            // is loaded and the old image stays.
            if (TextUtils.isEmpty(cover) && auction.product.pictures != null && !auction.product.pictures.isEmpty()) {
                cover = auction.product.pictures.get(0);
            }
            if (!TextUtils.isEmpty(cover)) {
                FrescoUtil.loadImage(productCover, Uri.parse(QiniuImageUtil.getThumbnail480Path(cover)));
            }
            productTitle.setText(auction.product.title);
        }

        // A bid price wins over the starting price. With currentPrice 0 and upsetPrice 50000,
        // 50000 is formatted. With both at 0 or below, 面议 is shown.
        long price = auction.currentPrice > 0 ? auction.currentPrice : auction.upsetPrice;
        auctionPrice.setText(price > 0 ? "¥" + PriceConverter.formatFenToYuan(price) : "面议");
        auctionBidder.setVisibility(auction.currentBidder == null ? GONE : VISIBLE);
        if (auction.currentBidder != null) {
            auctionBidder.setText("领先：" + auction.currentBidder.nickname);
        }

        // Reset to visible first, because the last branch hides it and a reused view would
        // otherwise stay hidden for a later preview or going auction.
        auctionTime.setVisibility(VISIBLE);
        if ("preview".equals(auction.status)) {
            auctionStatus.setText("预展中");
            auctionTime.setText(String.format("%s 开拍", DateTimeUtils.formatTime(auction.startTime)));
        } else if ("going".equals(auction.status)) {
            auctionStatus.setText("拍卖中");
            String left = DateTimeUtils.formatElapsed(serverTime, auction.realEndTime, true);
            // An empty result from formatElapsed also drops the 距结束 prefix, which leaves the line
            // blank.
            auctionTime.setText(TextUtils.isEmpty(left) ? "" : "距结束 " + left);
        } else {
            // Any status other than preview and going counts as ended: fail reads 已流拍 and every
            // other value reads 已结拍.
            auctionStatus.setText("fail".equals(auction.status) ? "已流拍" : "已结拍");
            auctionTime.setVisibility(GONE);
        }
    }
}
