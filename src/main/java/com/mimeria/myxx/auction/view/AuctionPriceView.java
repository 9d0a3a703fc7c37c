/*
 * Shows a price next to a currency label and colours both by auction status. setPrice fills in the
 * text and picks the colour from the status, and setPriceColor can override that colour
 * afterwards.
 */
package com.mimeria.myxx.auction.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.util.PriceConverter;

public class AuctionPriceView extends LinearLayout {
    protected TextView rmbView;
    protected TextView priceView;

    public AuctionPriceView(Context context) {
        this(context, null);
    }

    public AuctionPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_auction_price_view, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.BOTTOM);
        initViews();
    }

    private void initViews() {
        rmbView = (TextView) findViewById(R.id.rmb);
        priceView = (TextView) findViewById(R.id.price);
    }

    public void setPrice(Long price, String status) {
        // An empty price returns early, so the previous text and colours stay on screen.
        if (PriceConverter.isEmptyPrice(price)) {
            return;
        }
        priceView.setText(PriceConverter.formatFenToYuan(price.longValue()));
        int color;
        // status must not be null. An unknown status gives transparent text, which hides both views.
        switch (status) {

            case "preview":
                color = getResources().getColor(R.color.orange_f5);
                break;
            case "going":
                color = getResources().getColor(R.color.red_e6);
                break;
            case "success":
            case "fail":
                color = getResources().getColor(R.color.gray_47);

                break;
            default:
                color = getResources().getColor(R.color.transparent);
                break;
        }
        rmbView.setTextColor(color);
        priceView.setTextColor(color);
    }

    /**
     * Only the number is resized and the currency label keeps its size. The value is taken in
     * scaled pixels, as TextView.setTextSize does.
     */
    public void setPriceTextSize(float size) {
        priceView.setTextSize(size);
    }

    /**
     * Applies one colour resource to both text views, replacing any colour set from the status.
     */
    public void setPriceColor(int colorResId) {
        Resources resources = getContext().getResources();
        rmbView.setTextColor(resources.getColor(colorResId));
        priceView.setTextColor(resources.getColor(colorResId));
    }
}
