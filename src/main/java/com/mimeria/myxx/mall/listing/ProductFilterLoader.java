/*
 * Pages through the product list that ApiClient.getProductList returns for a keyword plus four
 * filter strings: status, sellStatus, auditStatus and scene. The four filters come from the
 * constructor. The keyword can change through setKeyword and is null until then. load() fetches
 * the first page with no cursor, and loadPage() fetches the page named by the caller's cursor and
 * index, ten items each. Both report to the inherited listener with mode 1 or 2.
 */
package com.mimeria.myxx.mall.listing;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.util.ApiResponseUtil;

public class ProductFilterLoader extends CacheLoader<ProductTimelineInfo> {
    /**
     * Filters go to the search unchanged as strings and are fixed at construction.
     */
    private String status, sellStatus;
    private String auditStatus, scene;
    private String keyword;

    public ProductFilterLoader(String status, String sellStatus, String auditStatus, String scene) {
        this.status = status;
        this.sellStatus = sellStatus;
        this.auditStatus = auditStatus;
        this.scene = scene;
    }

    /**
     * Sends no request; call load() to start again from the first page with the new keyword.
     */
    public void setKeyword(String key) {
        keyword = key;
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
        // Keyword and filters are read at each fetch, so a keyword change applies from the next
        // page on.
        ApiClient.getProductList(cursor, pageIndex, pageSize, keyword, status, sellStatus, auditStatus, scene).enqueue(new retrofit2.Callback<ApiResponse<ProductTimelineInfo>>() {
            @Override
            public void onResponse(retrofit2.Call<ApiResponse<ProductTimelineInfo>> c, retrofit2.Response<ApiResponse<ProductTimelineInfo>> response) {
                // A non-200 status is routed through onFailure, so the listener gets one onFailure
                // for it.
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    if (listener != null) {
                        listener.onSuccess(response.body().getData(), mode);
                    }
                } else {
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
