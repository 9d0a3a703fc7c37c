/*
 * Product row inside an order: cover, title and a price line, where tapping the cover or the title
 * opens that product's detail page.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.model.ProductDetailModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.QiniuImageUtil;

public class ProductOrderItemView extends LinearLayout implements View.OnClickListener {

    private SimpleDraweeView coverImage;
    private TextView titleView;
    private TextView priceView;

    /**
     * Kept from the last bindProduct call for the click handler; it is 0 until a product is bound.
     */
    private int productId;

    public ProductOrderItemView(Context context) {
        this(context, null);
    }

    public ProductOrderItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_order_product_item_view, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        bindViews();
    }

    private void bindViews() {
        coverImage = (SimpleDraweeView) findViewById(R.id.product_cover);
        titleView = (TextView) findViewById(R.id.product_title);
        priceView = (TextView) findViewById(R.id.product_price);

        coverImage.setOnClickListener(this);
        titleView.setOnClickListener(this);
    }

    public void bindProduct(ProductDetailModel product) {
        productId = product.id;
        // Cases are checked in order, so an offline product shows offline even if it is sold, and
        // a sold one shows a sold-out label even when it has a price; which sold label appears
        // depends on sellStatusEditable.
        if ("offline".equals(product.status)) {
            priceView.setText(R.string.product_status_offline);
        } else if ("sold".equals(product.sellStatus)) {
            if (product.sellStatusEditable) {
                priceView.setText(R.string.prodcut_status_offline_sold_out);
            } else {
                priceView.setText(R.string.product_status_sold_out);
            }
        } else if (product.price == null) {
            priceView.setText(R.string.negotiable_price);
        } else {
            // The stored price is converted by PriceConverter.fenToYuan and rounded to a whole
            // number, e.g. a converted 123.45 becomes "123" inside the rmb_text format.
            priceView.setText(getResources().getString(R.string.rmb_text, Long.toString(Math.round(PriceConverter.fenToYuan(product.price.longValue())))));
        }
        FrescoUtil.loadImage(coverImage, Uri.parse(QiniuImageUtil.getThumbnail480Path(product.coverId)));
        titleView.setText(product.title);
    }

    @Override
    public void onClick(View v) {
        // Both clickable children share this listener, so the view id tells them apart; any other
        // id is ignored.
        switch (v.getId()) {
            case R.id.product_cover:
            case R.id.product_title:
                ActivityNavigator.openProductDetail(getContext(), productId);
                break;
        }
    }
}
