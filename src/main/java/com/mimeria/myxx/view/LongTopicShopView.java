/*
 * Shows a shop card with its logo, name and locale name. Tapping the card opens the homepage of
 * the shop passed to setData. Taps made before setData are ignored, because the click handler
 * checks the stored shop.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.model.ShopModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;

public class LongTopicShopView extends LinearLayout {

    private SimpleDraweeView logoView;
    private TextView nameView;
    private TextView addressView;

    private ShopModel shop;

    public LongTopicShopView(Context context) {
        this(context, null);
    }

    public LongTopicShopView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.layout_long_topic_detail_shop, this);
        setBackgroundResource(R.color.gray_f5);

        initViews();
    }

    private void initViews() {
        logoView = (SimpleDraweeView) findViewById(R.id.shop_logo);
        nameView = (TextView) findViewById(R.id.shop_name);
        addressView = (TextView) findViewById(R.id.shop_address);

        // 跳转到商家详情页
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shop field is read when the tap happens, so the most recent setData wins.
                if (shop != null) {
                    ActivityNavigator.openShopHomepage(getContext(), shop.id);
                }
            }
        });
    }

    public void setData(ShopModel shop) {
        // The shop must be non-null, because its fields are read right away.
        this.shop = shop;

        // An empty logo skips loading and leaves the previous image in place.
        if (!TextUtils.isEmpty(this.shop.logo)) {
            FrescoUtil.loadImage(logoView, Uri.parse(QiniuImageUtil.getThumbnail480Path(this.shop.logo)));
        }

        nameView.setText(this.shop.shopName);
        addressView.setText(this.shop.localeName);
    }
}
