/*
 * A subclass of AuctionPriceView passes the literal "going" as the second argument whenever a
 * numeric price is set. It adds helpers that show arbitrary text in place of a number, with the
 * RMB symbol optionally hidden. Text set through setPriceText uses the red_e6 color resource
 * unless a color is given.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mimeria.myxx.R;
import com.mimeria.myxx.auction.view.AuctionPriceView;

public class PriceView extends AuctionPriceView {

    public PriceView(Context context) {
        this(context, null);
    }

    public PriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPrice(Long price) {
        super.setPrice(price, "going");
    }

    public void setPriceTextRes(int textRes, boolean showRmb) {
        // textRes must be a string resource id, because it is resolved through
        // getContext().getString.
        String text = getContext().getString(textRes);
        setPriceText(text, showRmb);
    }

    public void setPriceText(String text, boolean showRmb) {
        setPriceTextWithColor(text, showRmb, R.color.red_e6);
    }

    /**
     * This writes directly to the inherited priceView and rmbView, and colorRes is handed to
     * setPriceColor as a resource id.
     */
    public void setPriceTextWithColor(String text, boolean showRmb, int colorRes) {
        priceView.setText(text);
        rmbView.setVisibility(showRmb ? View.VISIBLE : View.GONE);
        setPriceColor(colorRes);
    }
}
