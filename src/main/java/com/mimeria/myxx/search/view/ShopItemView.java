/*
 * Shows one shop row in search results: logo thumbnail, name, locale, count of products on sale, a
 * coupon line and a brand-shop logo. bind stores the shop and fills the views. A tap anywhere
 * opens the shop homepage using the stored shop's id, so taps are meant to follow bind.
 */
package com.mimeria.myxx.search.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.helper.AppContext;
import com.mimeria.helper.StringUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.model.ShopInfoModel;
import com.mimeria.myxx.model.TitleModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;

import java.util.ArrayList;
import java.util.List;

public class ShopItemView extends LinearLayout {
    private ShopInfoModel shopInfo;
    private SimpleDraweeView photo;
    private TextView shopNameText;
    private TextView localeText;
    private TextView sellingCountText;
    private View couponLayout;
    private TextView couponList;
    private ImageView brandLogo;

    public ShopItemView(final Context context) {
        this(context, null);
    }

    public ShopItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // The layout is inflated into this view, and its children stack vertically.
        inflate(context, R.layout.layout_search_result_shop_lite_item, this);
        setOrientation(VERTICAL);
        initViews();
    }

    private void initViews() {
        photo = (SimpleDraweeView) findViewById(R.id.shop_photo);
        shopNameText = (TextView) findViewById(R.id.shop_name);
        localeText = (TextView) findViewById(R.id.shop_locale);
        sellingCountText = (TextView) findViewById(R.id.selling_product_count);
        couponLayout = findViewById(R.id.coupon_layout);
        couponList = (TextView) findViewById(R.id.coupon_list);
        brandLogo = (ImageView) findViewById(R.id.brand_shop_logo);

        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                ActivityNavigator.openShopHomepage(getContext(), shopInfo.id);
            }
        });
    }

    public void bind(final ShopInfoModel shopInfo) {
        this.shopInfo = shopInfo;
        FrescoUtil.loadImage(photo, Uri.parse(QiniuImageUtil.getThumbnail480Path(shopInfo.logo)));
        shopNameText.setText(shopInfo.shopName);

        localeText.setText(shopInfo.localeName);

        // The count is formatted into selling_product_count through the application context's
        // resources, not through this view's resources.
        sellingCountText.setText(AppContext.getInstance().getString(R.string.selling_product_count,
                shopInfo.sellingCount));

        // couponCount alone decides visibility. When it is non-zero, the text comes from the
        // coupons list, which must then be non-null.
        if (shopInfo.couponCount == 0) {
            couponLayout.setVisibility(View.GONE);

        } else {
            couponLayout.setVisibility(View.VISIBLE);

            // couponCount only sets the list's starting capacity; the joined text reflects however
            // many entries coupons holds, so the titles "A" and "B" give "A, B".
            final List<String> couponTitleList = new ArrayList<>(shopInfo.couponCount);
            for (final TitleModel coupon : shopInfo.coupons) {
                couponTitleList.add(coupon.title);
            }

            couponList.setText(StringUtil.join(couponTitleList, ", "));
        }

        // The brand logo follows the brandShop flag: shown when true, removed from layout when
        // false.
        brandLogo.setVisibility(shopInfo.brandShop ? VISIBLE : GONE);
    }
}
