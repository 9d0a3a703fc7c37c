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
     * May be null: setStatus() with an empty status, or the list constructor given null, leaves it
     * so, and it is sent as is.
     */
    private List<String> statuses;
    private boolean isSeller;
    private String searchKey;

    public OrderTimelineLoader(List<String> statuses, boolean isSeller) {
        super();
        this.statuses = statuses;
        this.isSeller = isSeller;
    }

    public OrderTimelineLoader(String status, boolean isSeller) {
        super();
        setStatus(status);
        this.isSeller = isSeller;
    }

    /**
     * Sets the search key sent with each request; null until called.
     */
    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public void setStatus(String status) {
        // A null or empty status clears the list instead of sending one empty status; otherwise it becomes
        // a one-element list.
        if (!TextUtils.isEmpty(status)) {
            List<String> statusList = new ArrayList<>(1);
            statusList.add(status);
            this.statuses = statusList;
        } else {
            statuses = null;
        }
    }

    public void setStatuses(List<String> statuses) {
        // The list is stored, not copied, so later changes by the caller show up in the next
        // request.
        this.statuses = statuses;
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
        ApiClient.getOrderTimeline(statuses, isSeller, searchKey, cursor, pageIndex, pageSize).enqueue(new retrofit2.Callback<ApiResponse<OrderTimelineModel>>() {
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
