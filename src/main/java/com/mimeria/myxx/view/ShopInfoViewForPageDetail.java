/*
 * Shop header for detail pages showing a logo image, a name truncated at 9, the full locale name
 * and a brand-shop badge. The constructor inflates the layout and looks up each child before
 * bindData fills them from a model.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.helper.StringUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.model.ShopInfoModel;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;

public class ShopInfoViewForPageDetail extends LinearLayout {
    private SimpleDraweeView shopLogo;
    private TextView shopName;
    private TextView shopLocale;
    private ImageView brandShopLogo;

    public ShopInfoViewForPageDetail(Context context) {
        this(context, null);
    }

    public ShopInfoViewForPageDetail(Context context, AttributeSet attrs) {
        // Passes 0 as defStyleAttr, so no default style attribute is applied.
        this(context, attrs, 0);
    }

    public ShopInfoViewForPageDetail(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_shop_info_view_for_page_detail, this);
        ButterKnife.bind(this);
        setOrientation(LinearLayout.VERTICAL);
        bindViews();
    }

    /**
     * The manual lookups here fill every field that bindData writes to.
     */
    private void bindViews() {
        shopLogo = (SimpleDraweeView) findViewById(R.id.shop_logo);
        shopName = (TextView) findViewById(R.id.shop_name);
        shopLocale = (TextView) findViewById(R.id.shop_locale);
        brandShopLogo = (ImageView) findViewById(R.id.brand_shop_logo);
    }

    public void bindData(ShopInfoModel shopInfoModel) {
        // The URI comes from the logo through the same thumbnail helper that ShopInfoView uses.
        FrescoUtil.loadImage(shopLogo, Uri.parse(QiniuImageUtil.getThumbnail480Path(shopInfoModel.logo)));
        shopName.setText(StringUtil.truncate(shopInfoModel.shopName, 9));
        // Unlike the name, the locale is shown in full, with no truncation.
        shopLocale.setText(shopInfoModel.localeName);
        // GONE, so the badge takes no space for shops that are not brand shops.
        brandShopLogo.setVisibility(shopInfoModel.brandShop ? View.VISIBLE : View.GONE);
    }
}
