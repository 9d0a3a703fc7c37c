/*
 * Vertical list of an order's items whose height is set from the item count; each tap opens the
 * product detail of the tapped item.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.mall.adapter.OrderDetailAdapter;
import com.mimeria.myxx.mall.model.OrderItemModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailItemRecyclerView extends BaseRecyclerView implements ItemClickListener {
    private OrderDetailAdapter adapter;

    public OrderDetailItemRecyclerView(Context context) {
        this(context, null);
    }

    public OrderDetailItemRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderDetailItemRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
        adapter = new OrderDetailAdapter(getContext(), new ArrayList<OrderItemModel>());
        adapter.setOnItemClickListener(this);
        setAdapter(adapter);
    }

    /**
     * Replaces the items and sizes the view to 64dp per row plus the bottom padding, so 3 items
     * give 192dp plus padding. The cast requires a LinearLayout parent whose layout params are
     * already attached.
     */
    public void setData(List<OrderItemModel> orderItemModels) {
        adapter.replaceItems(orderItemModels);
        ((LinearLayout.LayoutParams) getLayoutParams()).height = DensityUtil.dp(64) * orderItemModels.size() + getPaddingBottom();
    }

    @Override
    public void onItemClick(View view, int type, int position) {
        // position indexes the adapter directly; view and type are not used.
        OrderItemModel item = adapter.getItem(position);
        ActivityNavigator.openProductDetail(getContext(), item.productId);
    }
}
