/*
 * Holds the views of one product row: title, price and symbol, three images, shop details and
 * creation time. Each view is looked up once in the constructor, so binding code can use the
 * public fields directly. The shop area and the whole row are both wired to the same
 * ItemClickListener through RecyclerListeners.bindClick, with this holder passed along.
 */
package com.mimeria.myxx.search.adapter2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.view.ShopPromiseView;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

public class ProductViewHolder extends RecyclerView.ViewHolder {
    public TextView productTitle;
    public TextView productPrice;
    public TextView priceSymbol;
    public SimpleDraweeView firstImage;
    public SimpleDraweeView secondImage;
    public SimpleDraweeView thirdImage;
    public ShopPromiseView shopPromise;
    public LinearLayout shopLayout;
    public TextView shopName;
    public ImageView brandShopLogo;
    public TextView createTime;

    public ProductViewHolder(View itemView, ItemClickListener clickListener) {
        super(itemView);

        productTitle = (TextView) itemView.findViewById(R.id.product_title);
        productPrice = (TextView) itemView.findViewById(R.id.product_price);
        priceSymbol = (TextView) itemView.findViewById(R.id.price_symbol);

        // Three separate image slots are looked up, which binding code fills individually.
        firstImage = (SimpleDraweeView) itemView.findViewById(R.id.first_image);
        secondImage = (SimpleDraweeView) itemView.findViewById(R.id.second_image);
        thirdImage = (SimpleDraweeView) itemView.findViewById(R.id.third_image);

        shopPromise = (ShopPromiseView) itemView.findViewById(R.id.shop_promise);
        shopLayout = (LinearLayout) itemView.findViewById(R.id.shop_layout);
        shopName = (TextView) itemView.findViewById(R.id.shop_name);
        brandShopLogo = (ImageView) itemView.findViewById(R.id.brand_shop_logo);

        createTime = (TextView) itemView.findViewById(R.id.tv_create_time);

        // The shop area is bound as well as the row, so both areas report to clickListener with
        // this holder.
        RecyclerListeners.bindClick(shopLayout, this, clickListener);
        RecyclerListeners.bindClick(itemView, this, clickListener);
    }
}
