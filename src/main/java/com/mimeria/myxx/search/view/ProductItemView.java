/*
 * Shows one product in search results: cover thumbnail, title, shop promise badges, a price or
 * status line, a shortened shop name and a brand-shop logo. bind stores the product and fills the
 * views, and both click handlers read that stored product, so taps are meant to follow bind.
 * Tapping the shop area opens the shop homepage, and tapping anywhere else opens auction or
 * product detail.
 */
package com.mimeria.myxx.search.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.helper.StringUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.model.ProductTimelineInfo.ProductInfo;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.ShopPromiseView;

public class ProductItemView extends RelativeLayout implements
        View.OnClickListener {

    private ProductInfo productInfo;

    private SimpleDraweeView thumbnail;
    private TextView titleText;
    private ShopPromiseView shopPromise;
    private TextView priceText;
    private TextView shopNameText;
    public ImageView auctionIcon;
    private FrameLayout browseShopLayout;
    private ImageView brandLogo;

    public ProductItemView(final Context context) {
        this(context, null);
    }

    public ProductItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.product_search_item_layout, this);
        initViews();
    }

    private void initViews() {
        thumbnail = (SimpleDraweeView) findViewById(R.id.product_thumbnail);
        titleText = (TextView) findViewById(R.id.product_title);
        shopPromise = (ShopPromiseView) findViewById(R.id.shop_promise);
        priceText = (TextView) findViewById(R.id.product_price);
        shopNameText = (TextView) findViewById(R.id.shop_name);
        browseShopLayout = (FrameLayout) findViewById(R.id.browse_shop);
        auctionIcon = (ImageView) findViewById(R.id.auction_icon);
        brandLogo = (ImageView) findViewById(R.id.brand_shop_logo);
        // The shop area uses this class's onClick, which switches on the view id, while the rest
        // of the view uses the anonymous listener below; the clickable child takes its own taps,
        // so a shop tap does not also open the detail page.
        browseShopLayout.setOnClickListener(this);

        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                final Context context = getContext();
                // An attached auction decides the target: auction detail with the auction's id,
                // otherwise product detail with the product id.
                if(productInfo.auction!=null){
                	ActivityNavigator.openAuctionDetail(context,productInfo.auction.id);
                }else{
                	ActivityNavigator.openProductDetail(context, productInfo.id);
                }
            }
        });
    }

    public void bind(final ProductInfo productInfo) {
        this.productInfo = productInfo;

        FrescoUtil.loadImage(thumbnail, Uri.parse(QiniuImageUtil.getThumbnail480Path(productInfo.cover)));
        titleText.setText(productInfo.title);
        shopPromise.setPromises(productInfo.sunlight, productInfo.cigarScale,
                productInfo.ziliaoFeature);

        // The price line is chosen in this order: auction, then sold status, then price. The
        // auction icon is shown only on the auction branch.
        if(productInfo.auction!=null){
            auctionIcon.setVisibility(VISIBLE);
        	priceText.setText(R.string.auction_status_ongoing);
        }else{
            auctionIcon.setVisibility(GONE);
	        // equals is called on the literal, so a null sellStatus counts as not sold. When sold,
	        // sellStatusEditable picks between two sold-out strings.
	        if ("sold".equals(productInfo.sellStatus)) { // 已售出
	            if(productInfo.sellStatusEditable){
	                priceText.setText(R.string.prodcut_status_offline_sold_out);
	            }else{
	                priceText.setText(R.string.product_status_sold_out);
	            }

	        } else {
	            // A null price shows the negotiable-price string instead of an amount.
	            if (productInfo.price == null) {
	                priceText.setText(R.string.negotiable_price);
	            } else {
	                // The price goes through PriceConverter.fenToYuan and is then rounded half up
	                // by Math.round, so a converted value of 123.5 shows as 124 inside the
	                // rmb_text string.
	                priceText.setText(getResources().getString(R.string.rmb_text,
	                        Long.toString(Math.round(PriceConverter.fenToYuan(productInfo.price)))));
	            }
	        }
        }

        // The shop name is passed through StringUtil.ellipsize with a limit of 6.
        shopNameText.setText(StringUtil.ellipsize(productInfo.shop.shopName, 6));

        brandLogo.setVisibility(productInfo.shop.brandShop ? VISIBLE : GONE);
    }

    @Override
    public void onClick(final View v) {
        final Context context = getContext();
        switch (v.getId()) {
            case R.id.browse_shop:
                ActivityNavigator.openShopHomepage(context, productInfo.shop.id);
                break;

            default:
                break;
        }
    }
}
