/*
 * Shows a horizontal row of up to three shop promise labels and keeps it hidden until setPromises
 * reports at least one of them as true. Each flag controls its own TextView, and when all three
 * are false the whole row is gone, so no empty strip takes space.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.myxx.R;

/**
 * 店铺的承诺
 */
public class ShopPromiseView extends LinearLayout {

    private TextView naturalLightText;
    private TextView smokePlotText;
    private TextView ziliaoFeatureText;

    public ShopPromiseView(Context context) {
        this(context, null);
    }

    public ShopPromiseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.layout_shop_promise_view, this);

        setOrientation(LinearLayout.HORIZONTAL);
        // The row starts hidden and stays hidden until a setPromises call with at least one flag
        // true.
        setVisibility(GONE);

        initViews();
    }

    private void initViews() {
        naturalLightText = (TextView) findViewById(R.id.natural_light);
        smokePlotText = (TextView) findViewById(R.id.smoke_plot);
        ziliaoFeatureText = (TextView) findViewById(R.id.ziliao_feature);
    }

    public void setPromises(boolean naturalLight, boolean smokePlot, boolean ziliaoFeature) {
        // For example, (true, false, true) shows the row with the first and third labels and hides
        // the middle one. When all are false, only the row is hidden and the labels keep their
        // previous visibility.
        if (!naturalLight && !smokePlot && !ziliaoFeature) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);

            naturalLightText.setVisibility(naturalLight ? VISIBLE : GONE);
            smokePlotText.setVisibility(smokePlot ? VISIBLE : GONE);
            ziliaoFeatureText.setVisibility(ziliaoFeature ? VISIBLE : GONE);
        }
    }
}
