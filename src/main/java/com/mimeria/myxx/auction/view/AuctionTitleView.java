/*
 * Title bar that inflates a layout with one TextView and fills it from the auctionTitleText XML
 * attribute, adding 2dp of top padding.
 */
package com.mimeria.myxx.auction.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;

public class AuctionTitleView extends FrameLayout {

    private TextView titleView;

    public AuctionTitleView(Context context) {
        this(context, null);
    }

    public AuctionTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AuctionTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_auction_title_view, this);
        setPadding(0, DensityUtil.dp2px(2), 0, 0);
        bindViews();
        // Runs after bindViews because initAttributes writes into titleView, which is null until
        // it is bound.
        initAttributes(context, attrs);
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.title);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AuctionTitleView);
        // When auctionTitleText is absent the value is null and the title stays empty.
        String titleText = a.getString(R.styleable.AuctionTitleView_auctionTitleText);
        titleView.setText(titleText);
        a.recycle();
    }

}
