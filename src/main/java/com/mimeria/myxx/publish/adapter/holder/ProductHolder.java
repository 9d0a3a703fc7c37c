/*
 * Preview row for a product, adding an image, a title, a price and an auction icon to the
 * inherited description, all found by id once. bindProduct in LongTopicPreviewAdapter sets the
 * icon's visibility and the price text for each item.
 */
package com.mimeria.myxx.publish.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;

public class ProductHolder extends DescriptionHolder {

    public SimpleDraweeView productImage;
    public TextView productTitle;
    public TextView productPrice;
    public ImageView auctionIcon;

    public ProductHolder(View itemView) {
        super(itemView);
        productImage = (SimpleDraweeView) itemView.findViewById(R.id.product_image);
        productTitle = (TextView) itemView.findViewById(R.id.product_title);
        productPrice = (TextView) itemView.findViewById(R.id.product_price);
        auctionIcon = (ImageView) itemView.findViewById(R.id.auction_icon);
    }

}
