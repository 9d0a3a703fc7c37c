/*
 * Pages through the list that ApiClient.getFavProducts returns, ten products per request. It has
 * no state of its own: load() asks for the first page with a null cursor and index 0, and
 * loadPage() asks for the cursor and index the caller passes. The inherited listener gets the data
 * with mode 1 or 2, or one onFailure for a transport error or any status other than 200.
 */
package com.mimeria.myxx.mall.listing;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.util.ApiResponseUtil;

/**
 * 商品时间线的拉取
 */
public class ProductTimelineLoader extends CacheLoader<ProductTimelineInfo> {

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
        ApiClient.getFavProducts(cursor, pageIndex, pageSize).enqueue(new retrofit2.Callback<ApiResponse<ProductTimelineInfo>>() {
            @Override
            public void onResponse(retrofit2.Call<ApiResponse<ProductTimelineInfo>> c, retrofit2.Response<ApiResponse<ProductTimelineInfo>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    if (listener != null) {
                        listener.onSuccess(response.body().getData(), mode);
                    }
                } else {
                    // Reusing onFailure keeps a single failure path for the listener.
                    onFailure(c, null);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ApiResponse<ProductTimelineInfo>> c, Throwable error) {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }
}
