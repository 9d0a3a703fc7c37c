/*
 * A small layout showing one product's cover image and its price. The constructor inflates
 * item_shop_product into this view and binds the photo and price fields with Butter Knife.
 * bindProduct then fills both from a ProductTimelineInfo.ProductInfo.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.PriceConverter;

/**
 * 单个产品显示的控件
 */

public class SingleProductView extends RelativeLayout {
    @BindView(R.id.product_photo)
    SimpleDraweeView mProductPhoto;
    @BindView(R.id.tv_product_price)
    TextView mTvProductPrice;

    public SingleProductView(Context context) {
        this(context, null);
    }

    public SingleProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With this as the root, the product layout is attached to the view, and Butter Knife
        // binds against the returned view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_shop_product, this);
        ButterKnife.bind(this, view);
    }

    public void bindProduct(ProductTimelineInfo.ProductInfo product) {
        // The cover is requested through getImageFilePathForSize with size 240.
        FrescoUtil.loadImage(mProductPhoto, Uri.parse(QiniuImageUtil.getImageFilePathForSize(product.cover, 240)));
        Long price = product.price;
        // When isEmptyPrice reports the price as empty, 面议 is shown. Only otherwise is the Long
        // unboxed and formatted with formatFenToYuan.
        String priceStr = PriceConverter.isEmptyPrice(price) ? "面议" :
                PriceConverter.formatFenToYuan(price.longValue());
        mTvProductPrice.setText(priceStr);
    }
}
