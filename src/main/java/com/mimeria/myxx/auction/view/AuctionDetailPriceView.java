/*
 * Shows three price figures for an auction: the current or deal price, the starting price and the
 * bid increment. The title and colours are chosen by the auction status string. bindPriceState is
 * the only entry point; it converts amounts stored in fen to yuan through PriceConverter and
 * places them into a currency string resource. An unrecognised status leaves every view as it was.
 */
package com.mimeria.myxx.auction.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.auction.model.AuctionDetailModel;
import com.mimeria.myxx.util.PriceConverter;

public class AuctionDetailPriceView extends LinearLayout {

    private TextView currentTitleView;
    private TextView currentPriceView;
    private TextView startPriceView;
    private TextView incrementPriceView;

    /**
     * Only the two-argument constructor is declared, the one layout inflation uses.
     */
    public AuctionDetailPriceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        inflate(context, R.layout.layout_auction_detail_price, this);
        this.setOrientation(HORIZONTAL);

        initViews();
    }

    private void initViews() {
        currentTitleView = (TextView) findViewById(R.id.current_title);
        currentPriceView = (TextView) findViewById(R.id.current_price);
        startPriceView = (TextView) findViewById(R.id.start_price);
        incrementPriceView = (TextView) findViewById(R.id.increment_price);
    }

    public void bindPriceState(AuctionDetailModel data) {
        Context context = getContext();
        Resources resources = getResources();

        // A switch on a String matches exactly and is case-sensitive, and it throws
        // NullPointerException when status is null.
        switch (data.status) {
            // Before the start there is no current price, so a fixed not-started text in light
            // grey replaces it and the starting price is highlighted in orange instead.
            case "preview": {
                currentTitleView.setText(R.string.auction_current_price);

                currentPriceView.setText(R.string.auction_not_start);
                currentPriceView.setTextColor(resources.getColor(R.color.gray_c6));

                String str = PriceConverter.formatFenToYuan(data.upsetPrice);
                startPriceView.setText(context.getString(R.string.rmb_text_no_blank, str));
                startPriceView.setTextColor(resources.getColor(R.color.orange_f1));

                str = PriceConverter.formatFenToYuan(data.bidIncrement);
                incrementPriceView.setText(context.getString(R.string.rmb_text_no_blank, str));
                break;
            }
            case "going": {
                currentTitleView.setText(R.string.auction_current_price);

                String str;
                // When currentPrice is not positive, the starting price is shown as the current
                // price too; an upsetPrice of 10000 fen appears as 100 yuan in both fields.
                if (data.currentPrice > 0) {
                    str = PriceConverter.formatFenToYuan(data.currentPrice);
                    currentPriceView.setText(context.getString(R.string.rmb_text_no_blank, str));
                } else {
                    str = PriceConverter.formatFenToYuan(data.upsetPrice);
                    currentPriceView.setText(context.getString(R.string.rmb_text_no_blank, str));
                }
                currentPriceView.setTextColor(resources.getColor(R.color.red_dark));

                str = PriceConverter.formatFenToYuan(data.upsetPrice);
                startPriceView.setText(context.getString(R.string.rmb_text_no_blank, str));
                startPriceView.setTextColor(resources.getColor(R.color.gray_39));

                str = PriceConverter.formatFenToYuan(data.bidIncrement);
                incrementPriceView.setText(context.getString(R.string.rmb_text_no_blank, str));
                break;
            }
            // After a sale the title switches to the deal price, and currentPrice is shown as it
            // is, with no fallback to upsetPrice.
            case "success": {
                currentTitleView.setText(R.string.auction_deal_price);

                String str = PriceConverter.formatFenToYuan(data.currentPrice);
                currentPriceView.setText(context.getString(R.string.rmb_text_no_blank, str));
                currentPriceView.setTextColor(resources.getColor(R.color.red_dark));

                str = PriceConverter.formatFenToYuan(data.upsetPrice);
                startPriceView.setText(context.getString(R.string.rmb_text_no_blank, str));
                startPriceView.setTextColor(resources.getColor(R.color.gray_39));

                str = PriceConverter.formatFenToYuan(data.bidIncrement);
                incrementPriceView.setText(context.getString(R.string.rmb_text_no_blank, str));
                break;
            }
            // A failed auction has no deal price, so a failure text in grey takes its place, while
            // the starting price and increment are still listed.
            case "fail": {
                currentTitleView.setText(R.string.auction_deal_price);

                currentPriceView.setText(R.string.auction_status_failure);
                currentPriceView.setTextColor(resources.getColor(R.color.gray_39));

                String str = PriceConverter.formatFenToYuan(data.upsetPrice);
                startPriceView.setText(context.getString(R.string.rmb_text_no_blank, str));
                startPriceView.setTextColor(resources.getColor(R.color.gray_39));

                str = PriceConverter.formatFenToYuan(data.bidIncrement);
                incrementPriceView.setText(context.getString(R.string.rmb_text_no_blank, str));
                break;
            }
        }
    }
}
