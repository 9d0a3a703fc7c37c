/*
 * Lists the items of one order and turns taps on their buttons into screens for that order.
 * bindOrder hands the order and action to the adapter and replaces the rows. onItemClick then
 * picks a screen by the tapped view's id, passing the order number and the item's id. Taps on any
 * other view open the product page.
 */
package com.mimeria.myxx.mall.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.mall.adapter.OrderItemAdapter;
import com.mimeria.myxx.mall.model.OrderItemModel;
import com.mimeria.myxx.mall.model.OrderModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;

import java.util.ArrayList;

public class SelectOrderItemRecyclerView extends BaseRecyclerView implements ItemClickListener {

    private OrderItemAdapter adapter;
    /**
     * Set by bindOrder; onItemClick reads orderNumber, isSeller and status from it.
     */
    private OrderModel order;

    public SelectOrderItemRecyclerView(Context context) {
        this(context, null);
    }

    public SelectOrderItemRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectOrderItemRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
        // Starts empty; rows appear once bindOrder runs.
        adapter = new OrderItemAdapter(getContext(), new ArrayList<>());
        adapter.setOnItemClickListener(this);
        setAdapter(adapter);
    }

    /**
     * A list to pick an item from has nothing to pull to refresh.
     */
    public void setSelectMode(boolean selectMode) {
        setRefreshEnabled(!selectMode);
    }

    /**
     * Must run before any click, since onItemClick reads order and its fields. orderItemList
     * replaces all rows shown.
     */
    public void bindOrder(OrderModel order, int action) {
        this.order = order;
        adapter.setOrder(order, action);
        adapter.replaceItems(order.orderItemList);
    }

    @Override
    public void onItemClick(View view, int type, int position) {
        OrderItemModel model = adapter.getItem(position);
        switch (view.getId()) {
            case R.id.add_order_comment:
                // Item-level screens take model.id, while the product page in the default case
                // uses model.productId.
                ActivityNavigator.openAddOrderComment(getContext(), this.order.orderNumber, model.id, model.coverId, model.title);
                break;
            case R.id.see_order_comment:
                // Relies on the item carrying a commentModel.
                ActivityNavigator.openOrderCommentDetail(getContext(), model.commentModel.id, order.isSeller, order.orderNumber);
                break;
            case R.id.request_refund:
                // These screens take an Activity, so the view's context must be one.
                ActivityNavigator.openBuyerOrderRefund((Activity) getContext(), this.order.orderNumber, model.id, "request_refund");
                break;
            case R.id.request_return_goods:
                ActivityNavigator.openBuyerOrderRefund((Activity) getContext(), this.order.orderNumber, model.id, "request_return");
                break;
            case R.id.modify_price:
                ActivityNavigator.openOrderPriceModify((Activity) getContext(), this.order.orderNumber, model.id, this.order.status, model.price);
                break;
            default:
                // Any view id not listed above opens the product page.
                ActivityNavigator.openProductDetail(getContext(), model.productId);
        }
    }
}
