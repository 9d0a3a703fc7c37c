/*
 * Shows cart rows in a RecyclerView, where each CartItemModel carries a type code and a wrapped
 * model. The type from getItemViewType picks the layout inflated in onCreateViewHolder and also
 * the cast made in onBindViewHolder, so the two switches must stay in step. The CartHeaderView
 * given at construction is passed to each holder as its action listener.
 */
package com.mimeria.myxx.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.adapter.cart.BaseCartViewHolder;
import com.mimeria.myxx.mall.adapter.cart.CartShopViewHolder;
import com.mimeria.myxx.mall.adapter.cart.OutdatedProductViewHolder;
import com.mimeria.myxx.mall.model.CartItemModel;
import com.mimeria.myxx.mall.model.CartModel;
import com.mimeria.myxx.view.CartHeaderView;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;

import java.util.List;

public class CartAdapter extends BaseRecyclerAdapter<CartItemModel> {

    private CartHeaderView actionListener;

    public CartAdapter(Context context, List<CartItemModel> dataList, CartHeaderView view) {
        super(context, dataList);
        actionListener = view;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type field is used as the view type: 0 for an online-shop product row, 1
        // for the outdated-products row.
        return getItem(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseCartViewHolder holder = null;
        View view;
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.layout_cart_online_shop_product_item_view, parent, false);
                holder = new CartShopViewHolder(view, actionListener);
                break;
            case 1:
                view = inflater.inflate(R.layout.layout_cart_outdated_product_item_view, parent, false);
                holder = new OutdatedProductViewHolder(view, actionListener);
                break;
        }
        // For any type other than 0 or 1, holder stays null and null is returned.
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CartItemModel item = getItem(position);
        // Tells the holder whether it is the final row; with 5 items only position 4 gets true.
        boolean isLast = (position == getItemCount() - 1);
        switch (item.type) {
            // Type 0 wraps a CartModel.OnlineShopProductModel, while type 1 wraps a raw List that
            // is handed whole to the outdated holder.
            case 0:
                ((CartShopViewHolder) holder).bind((CartModel.OnlineShopProductModel) item.wrappedModel, isLast);
                break;
            case 1:
                ((OutdatedProductViewHolder) holder).bind((List) item.wrappedModel, isLast);
                break;
        }
    }
}
