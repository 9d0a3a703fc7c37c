/*
 * Holds one product row with thumbnail, title, shop promise, price and a shop section; the views
 * are looked up once here and filled in by the adapter.
 */
package com.mimeria.myxx.mall.adapter.cart;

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

/**
 * <p>商品信息</p>
 */
public class ProductViewHolder extends RecyclerView.ViewHolder {


    public SimpleDraweeView thumbnail;  //商品图片
    public TextView title;            //商品标题
    public ShopPromiseView shopPromise;//购物承诺
    public TextView price;          //商品价格
    public LinearLayout shopLayout;  //存放商店信息的layout
    public ImageView brandShopLogo;//品牌店商品标志
    public SimpleDraweeView shopImage;   //店铺头像
    public TextView shopName;    //店铺名
    public ImageView auctionIcon;//竞拍图标
    public TextView rmbLabel;


    public ProductViewHolder(View itemView, ItemClickListener listener) {
        super(itemView);
        // Each lookup casts to the view type the layout is expected to hold, so a mismatched
        // layout fails here at construction.
        thumbnail = (SimpleDraweeView) itemView.findViewById(R.id.product_thumbnail);
        title = (TextView) itemView.findViewById(R.id.product_title);
        shopPromise = (ShopPromiseView) itemView.findViewById(R.id.shop_promise);
        price = (TextView) itemView.findViewById(R.id.product_price);
        shopLayout = (LinearLayout) itemView.findViewById(R.id.shop_layout);
        shopImage = (SimpleDraweeView) itemView.findViewById(R.id.shop_image);
        shopName = (TextView) itemView.findViewById(R.id.shop_name);
        auctionIcon = (ImageView) itemView.findViewById(R.id.auction_icon);
        brandShopLogo = (ImageView) itemView.findViewById(R.id.brand_shop_logo);
        rmbLabel = (TextView) itemView.findViewById(R.id.rmb);
        // The same listener is bound to the whole row and to shopLayout, each time with this
        // holder, so the shop section is a click target of its own.
        RecyclerListeners.bindClick(itemView, this, listener);
        RecyclerListeners.bindClick(shopLayout, this, listener);
    }
}
