package com.mimeria.myxx.mall.listing;

import android.text.TextUtils;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.mall.model.OrderTimelineModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderTimelineLoader extends CacheLoader<OrderTimelineModel> {
    /**
     * May be null: setOrderId() with an empty id, or the list constructor given null, leaves it
     * so, and it is sent as is.
     */
    private List<String> orderIds;
    private boolean includeAll;
    private String orderType;

    public OrderTimelineLoader(List<String> orderIds, boolean includeAll) {
        super();
        this.orderIds = orderIds;
        this.includeAll = includeAll;
    }

    public OrderTimelineLoader(String orderId, boolean includeAll) {
        super();
        setOrderId(orderId);
        this.includeAll = includeAll;
    }

    /**
     * Sets the order type sent with each request; null until called.
     */
    public void cacheFile(String orderType) {
        this.orderType = orderType;
    }

    public void setOrderId(String orderId) {
        // A null or empty id clears the list instead of sending one empty id; otherwise it becomes
        // a one-element list.
        if (!TextUtils.isEmpty(orderId)) {
            List<String> ids = new ArrayList<>(1);
            ids.add(orderId);
            this.orderIds = ids;
        } else {
            orderIds = null;
        }
    }

    public void setOrderIds(List<String> orderIds) {
        // The list is stored, not copied, so later changes by the caller show up in the next
        // request.
        this.orderIds = orderIds;
    }

    @Override
    public void load() {
        fetch(null, 0, 10, 1);
    }

    @Override
    public void loadPage(String cursor, int pageIndex) {
        fetch(cursor, pageIndex, 10, 2);
    }
    
    @Override
    protected void fetch(final String cursor, final int pageIndex, final int pageSize, final int mode) {
        ApiClient.getOrderTimeline(orderIds, includeAll, orderType, cursor, pageIndex, pageSize).enqueue(new retrofit2.Callback<ApiResponse<OrderTimelineModel>>() {
            @Override
            public void onResponse(retrofit2.Call<ApiResponse<OrderTimelineModel>> c, retrofit2.Response<ApiResponse<OrderTimelineModel>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    if (listener != null) {
                        listener.onSuccess(response.body().getData(), mode);
                    }
                } else {
                    // Non-200 goes through the failure callback with a null Throwable.
                    onFailure(c, null);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ApiResponse<OrderTimelineModel>> c, Throwable error) {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }
}
