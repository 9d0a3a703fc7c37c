/*
 * Shop summary card showing a logo image, truncated name and locale, three counters, a level view
 * and a brand-shop badge. The constructor inflates the layout and looks up every child before
 * bindData can be called, because bindData writes to each of them without null checks.
 * setBottomVisibility shows or hides the bottom section apart from the data.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.helper.StringUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.view.ShopLevelView;
import com.mimeria.myxx.model.ShopInfoModel;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;

public class ShopInfoView extends LinearLayout {
    private SimpleDraweeView shopPhoto;
    private TextView shopName;
    private TextView shopLocale;

    private LinearLayout bottomLayout;
    private TextView sellingProductCount;
    private TextView todayProductCount;
    private TextView auctionCount;
    private ShopLevelView shopLevelView;
    private ImageView brandShopLogo;

    public ShopInfoView(Context context) {
        this(context, null);
    }

    public ShopInfoView(Context context, AttributeSet attrs) {
        // Passes 0 as defStyleAttr, so no default style attribute is applied.
        this(context, attrs, 0);
    }

    public ShopInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_shop_info_view, this);
        setOrientation(LinearLayout.VERTICAL);
        bindViews();
    }

    private void bindViews() {
        shopPhoto = (SimpleDraweeView) findViewById(R.id.shop_photo);
        shopName = (TextView) findViewById(R.id.shop_name);
        shopLocale = (TextView) findViewById(R.id.shop_locale);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        sellingProductCount = (TextView) findViewById(R.id.selling_product_count);
        todayProductCount = (TextView) findViewById(R.id.today_product_count);
        auctionCount = (TextView) findViewById(R.id.auction_count);
        shopLevelView = (ShopLevelView) findViewById(R.id.shop_level);
        brandShopLogo = (ImageView) findViewById(R.id.brand_shop_logo);
    }

    public void bindData(ShopInfoModel shopInfoModel) {
        // Builds the image URI from the logo through QiniuImageUtil's thumbnail helper before
        // Fresco loads it.
        FrescoUtil.loadImage(shopPhoto, Uri.parse(QiniuImageUtil.getThumbnail480Path(shopInfoModel.logo)));
        // Name is truncated at 9 and locale at 10, using StringUtil.truncate.
        shopName.setText(StringUtil.truncate(shopInfoModel.shopName, 9));
        shopLocale.setText(StringUtil.truncate(shopInfoModel.localeName, 10));
        Resources resources = getResources();
        // Both colors are resolved once per bind and shared by all three counters.
        int redDark = resources.getColor(R.color.red_dark);
        int grayC6 = resources.getColor(R.color.gray_c6);
        sellingProductCount.setText(String.valueOf(shopInfoModel.sellingCount));
        // Each counter is red when positive and gray at zero or below; for example, 3 selling
        // shows a red "3" and 0 today shows a gray "0".
        sellingProductCount.setTextColor(shopInfoModel.sellingCount > 0 ? redDark : grayC6);
        todayProductCount.setText(String.valueOf(shopInfoModel.pdCountToday));
        todayProductCount.setTextColor(shopInfoModel.pdCountToday > 0 ? redDark : grayC6);
        auctionCount.setText(String.valueOf(shopInfoModel.auctionCount));
        auctionCount.setTextColor(shopInfoModel.auctionCount > 0 ? redDark : grayC6);
        shopLevelView.setLevel(shopInfoModel.level);
        // GONE, so the badge takes no space for shops that are not brand shops.
        brandShopLogo.setVisibility(shopInfoModel.brandShop ? View.VISIBLE : View.GONE);
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setBottomVisibility(int visibility) {
        bottomLayout.setVisibility(visibility);
    }
}
