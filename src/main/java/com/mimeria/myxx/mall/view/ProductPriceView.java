/*
 * Horizontal price label aligned to the bottom. setPrice shows the negotiable-price text for an
 * empty price and otherwise the fen amount formatted as yuan.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.util.PriceConverter;

public class ProductPriceView extends LinearLayout {

    private TextView rmbView;
    private TextView priceView;

    public ProductPriceView(Context context) {
        this(context, null);
    }

    public ProductPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_product_price_view, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.BOTTOM);
        initViews();
    }

    private void initViews() {
        rmbView = (TextView) findViewById(R.id.rmb);
        priceView = (TextView) findViewById(R.id.price);
    }

    /**
     * Only the price text changes here; the rmb view keeps whatever the layout gives it.
     */
    public void setPrice(Long price) {
        if (PriceConverter.isEmptyPrice(price)) {
            priceView.setText(R.string.negotiable_price_no_rmb);
        } else {
            priceView.setText(PriceConverter.formatFenToYuan(price));
        }
    }

}
