/*
 * Card view for one special-auction item: it inflates its layout into itself, and bindData then
 * fills the cover image, title and three prices from a SpecialAuctionItemModel.
 */
package com.mimeria.myxx.auction.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.auction.model.SpecialAuctionItemModel;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.PriceConverter;

public class SpecialAuctionItemView extends LinearLayout {

    private SimpleDraweeView coverImage;
    private TextView titleView;
    private TextView priceView;
    private TextView startPriceView;
    private TextView incrementPriceView;

    public SpecialAuctionItemView(Context context) {
        this(context, null);
    }

    /**
     * Child views exist only after inflate, so bindViews must follow it; the one-argument
     * constructor also comes through here.
     */
    public SpecialAuctionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_special_auction_item_view, this);
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.white);
        bindViews();
    }

    private void bindViews() {
        coverImage = (SimpleDraweeView) findViewById(R.id.product_cover);
        titleView = (TextView) findViewById(R.id.product_title);
        priceView = (TextView) findViewById(R.id.product_price);
        startPriceView = (TextView) findViewById(R.id.start_price);
        incrementPriceView = (TextView) findViewById(R.id.increment_price);
    }

    /**
     * The cover loads the path built by getThumbnail480Path from model.cover. Only the main price
     * falls back to the negotiable-price text when PriceConverter.isEmptyPrice says so; start and
     * increment prices are always formatted with formatFenToYuan, whatever their value.
     */
    public void bindData(SpecialAuctionItemModel model) {
        FrescoUtil.loadImage(coverImage, Uri.parse(QiniuImageUtil.getThumbnail480Path(model.cover)));
        titleView.setText(model.title);

        if (PriceConverter.isEmptyPrice(model.price)) {
            priceView.setText(R.string.negotiable_price_no_rmb);
        } else {
            priceView.setText(PriceConverter.formatFenToYuan(model.price));
        }

        startPriceView.setText(PriceConverter.formatFenToYuan(model.startPrice));
        incrementPriceView.setText(PriceConverter.formatFenToYuan(model.incrementPrice));

    }
}
