/*
 * Holds one recommended product card with cover, auction icon, title and price; the adapter fills
 * these, and a tap anywhere on the card goes to the listener through RecyclerListeners.
 */
package com.mimeria.myxx.mall.adapter.cart;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

public class RecommendItemViewHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView cover;  //商品图片
    public View auctionIcon;//竞拍图标
    public TextView title;   //商品名称
    public TextView price;   //商品价格

    public RecommendItemViewHolder(View itemView, ItemClickListener listener) {
        super(itemView);
        cover = (SimpleDraweeView) itemView.findViewById(R.id.cover);
        // Kept as a plain View, so no ImageView cast is made, unlike the auction icon in
        // ProductGridViewHolder.
        auctionIcon = itemView.findViewById(R.id.auction_icon);
        title = (TextView) itemView.findViewById(R.id.title);
        price = (TextView) itemView.findViewById(R.id.price);
        RecyclerListeners.bindClick(itemView, this, listener);
    }
}
