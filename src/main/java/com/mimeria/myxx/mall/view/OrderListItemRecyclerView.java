/*
 * Compact preview of up to three items of one order. Whichever row is tapped, it opens the detail
 * screen of the order whose id was stored with the items.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.mall.adapter.OrderListAdapter2;
import com.mimeria.myxx.mall.model.OrderItemModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class OrderListItemRecyclerView extends BaseRecyclerView implements ItemClickListener {
    private OrderListAdapter2 adapter;
    private String orderId;

    public OrderListItemRecyclerView(Context context) {
        this(context, null);
    }

    public OrderListItemRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderListItemRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
        adapter = new OrderListAdapter2(getContext(), new ArrayList<OrderItemModel>());
        adapter.setOnItemClickListener(this);
        setAdapter(adapter);
    }

    public void setOrderItems(String orderId,List<OrderItemModel> orderItemModels) {
        this.orderId = orderId;
        // Only the first three items are shown; subList is a view backed by the caller's list, not
        // a copy.
        if (orderItemModels.size() > 3)
            orderItemModels = orderItemModels.subList(0, 3);

        // Height is 90dp per shown row plus the top padding: 5 items are cut to 3, which gives
        // 270dp plus padding. The cast needs LinearLayout layout params.
        adapter.replaceItems(orderItemModels);
        ((LinearLayout.LayoutParams) getLayoutParams()).height = DensityUtil.dp(90) * orderItemModels.size() + getPaddingTop();
    }

    @Override
    public void onItemClick(View view, int type, int position) {
        // Every row leads to the same order, so position and type are not used.
        ActivityNavigator.openOrderDetail(getContext(), orderId);
    }
}
