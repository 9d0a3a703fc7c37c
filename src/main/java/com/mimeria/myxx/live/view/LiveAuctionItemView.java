/*
 * Displays one auction as a horizontal white row with a cover image, title, price, status badge,
 * time line and an optional action button. The constructor inflates the layout and finds the child
 * views, and ButterKnife binds the two status text views. setData stores the model, the viewer
 * flag and the listener, then styles every part according to the auction status string. onClick
 * later reports row taps and button taps to that stored listener, so setData supplies what clicks
 * depend on.
 */
package com.mimeria.myxx.live.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.auction.model.AuctionModel;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.view.PriceView;

public class LiveAuctionItemView extends LinearLayout implements View.OnClickListener{
    private SimpleDraweeView productCover;
    private ImageView auctionIcon;
    private TextView productTitle;
    private PriceView productPrice;
    private TextView operationButton;

    private AuctionModel auction;
    private AuctionItemListener listener;
    private boolean isSelf;

    @BindView(R.id.tv_auction_status)
    TextView mAuctionStatus;
    @BindView(R.id.tv_auction_time)
    TextView mTvAuctionTime;

    public LiveAuctionItemView(Context context) {
        super(context);

        // Inflating with this view as the root attaches the layout's children directly to it, so
        // the id lookups in initViews and ButterKnife.bind can find them; both must run after this
        // call.
        inflate(context, R.layout.layout_live_auction_item_view, this);
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.color.white);
        int padding = DensityUtil.dp2px(19.5f);
        setPadding(padding, padding, padding, padding);

        initViews();
        // Fills mAuctionStatus and mTvAuctionTime through the generated binding class, which fails
        // if either id is missing from the layout.
        ButterKnife.bind(this);
    }

    private void initViews() {
        productCover = (SimpleDraweeView) findViewById(R.id.product_cover);
        auctionIcon = (ImageView) findViewById(R.id.auction_icon);
        productTitle = (TextView) findViewById(R.id.product_title);
        productPrice = (PriceView) findViewById(R.id.product_price);
        operationButton = (TextView) findViewById(R.id.operation);

        // The row and the button share this one listener; onClick tells them apart by view id.
        setOnClickListener(this);
        operationButton.setOnClickListener(this);
    }

    public void setData(boolean isSelf, AuctionModel auction, AuctionItemListener listener) {
        // A null model returns at once, leaving the previous content, flag and listener in place.
        if (auction == null) return;

        this.isSelf = isSelf;
        this.auction = auction;
        this.listener = listener;

        // Prefer the cover image, otherwise fall back to the first product image
        if (!TextUtils.isEmpty(this.auction.product.cover)) {
            FrescoUtil.loadImage(productCover, Uri.parse(QiniuImageUtil.getThumbnail750Path(this.auction.product.cover)));
        } else {
            if (this.auction.product.pictures != null && this.auction.product.pictures.size() > 0) {
                FrescoUtil.loadImage(productCover, Uri.parse(QiniuImageUtil.getThumbnail750Path(this.auction.product.pictures.get(0))));
            }
        }
        productTitle.setText(this.auction.product.title);
        String price;
        // A non-positive upsetPrice shows a fixed text instead of a number. Otherwise a positive
        // currentPrice wins over upsetPrice, and both are converted from fen to yuan; for example,
        // upsetPrice 50000 with currentPrice 0 formats 50000 fen.
        if (this.auction.upsetPrice <= 0) {
            price = "面议";
        } else {
            if (this.auction.currentPrice > 0) {
                price = PriceConverter.formatFenToYuan(this.auction.currentPrice);
            } else {
                price = PriceConverter.formatFenToYuan(this.auction.upsetPrice);
            }
        }

        // The button starts hidden on every call because only the going branch shows it, and only
        // for a viewer other than the auction's own side.
        operationButton.setVisibility(GONE);
        if ("preview".equals(this.auction.status)) {
            mAuctionStatus.setBackgroundResource(R.drawable.live_auction_preview_bg);
            mTvAuctionTime.setTextColor(getContext().getResources().getColor(R.color.orange_f5));
            // The second argument tells PriceView whether the text is a real amount, which matches
            // the fixed-text case above.
            productPrice.setPriceTextWithColor(price, this.auction.upsetPrice > 0, R.color.orange_f5);
            mAuctionStatus.setText("预展中");
            mTvAuctionTime.setVisibility(VISIBLE);
            mTvAuctionTime.setText(
                    String.format("%s 开拍",
                    DateTimeUtils.formatTime(this.auction.startTime)));

        } else if ("going".equals(this.auction.status)) {
            mAuctionStatus.setBackgroundResource(R.drawable.live_auction_going_bg);
            mTvAuctionTime.setTextColor(getContext().getResources().getColor(R.color.red_e6));
            productPrice.setPriceTextWithColor(price, this.auction.upsetPrice > 0, R.color.red_e6);
            mAuctionStatus.setText("拍卖中");

            // Once realEndTime has passed, the countdown is hidden rather than showing a negative
            // remaining time.
            if (this.auction.realEndTime - System.currentTimeMillis() < 0) {
                mTvAuctionTime.setVisibility(GONE);
            } else {
                mTvAuctionTime.setVisibility(VISIBLE);
                mTvAuctionTime.setText(
                        String.format("距结束 %s",
                                DateTimeUtils.formatRemainingDetail(this.auction.realEndTime, true)));
            }

            if (!isSelf) {
                operationButton.setVisibility(VISIBLE);
                operationButton.setText("出价");
                operationButton.setBackgroundResource(R.drawable.red_e6_solid_12);
            }
        } else if ("success".equals(this.auction.status) || "fail".equals(this.auction.status)) {
            mAuctionStatus.setBackgroundResource(R.drawable.live_auction_end_bg);
            mTvAuctionTime.setVisibility(GONE);
            productPrice.setPriceTextWithColor(price, this.auction.upsetPrice > 0, R.color.gray_66);
            if ("fail".equals(this.auction.status)) {
                mAuctionStatus.setText("已流拍");
            } else {
                mAuctionStatus.setText("已结拍");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.operation:
                // A button tap is reported only when the viewer is not the auction's own side.
                if (!isSelf) {
                    if (listener != null) listener.onOperationClick();
                }
                break;
            default:
                // Any other tap, which in practice means the row itself, reports the auction's id.
                if (listener != null) listener.onItemClick(auction.auctionId);
                break;
        }
    }

    public interface AuctionItemListener {
        void onItemClick(int auctionId);
        void onOperationClick();
    }
}
