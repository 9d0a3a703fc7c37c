/*
 * Holds one product cell of a grid: the cover, title, price and auction icon views are found once
 * here for the adapter to fill, and a tap anywhere on the cell goes to the given listener through
 * RecyclerListeners.
 */
package com.mimeria.myxx.mall.adapter.cart;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

public class ProductGridViewHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView cover;  //商品图片
    public TextView title;   //商品名称
    public TextView price; //商品价格
    public ImageView auctionIcon;//竞拍图标

    public ProductGridViewHolder(View itemView, ItemClickListener listener) {
        super(itemView);
        cover = (SimpleDraweeView) itemView.findViewById(R.id.cover);
        title = (TextView) itemView.findViewById(R.id.title);
        price = (TextView) itemView.findViewById(R.id.price);
        auctionIcon = (ImageView) itemView.findViewById(R.id.auction_icon);
        // Binds the whole itemView, so the cover and text have no separate click targets.
        RecyclerListeners.bindClick(itemView, this, listener);
    }
}
