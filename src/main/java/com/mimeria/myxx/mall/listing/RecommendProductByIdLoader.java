/*
 * Pages through the recommendation list that ApiClient.getRecommendProducts returns for the
 * product id given at construction. load() starts at index 0 with a null cursor, loadPage()
 * continues from the caller's cursor and index, and each request asks for ten items. The response
 * data goes to the inherited listener with mode 1 or 2, so first pages and later pages arrive
 * through the same onSuccess. Any failure, including a status other than 200, becomes a single
 * onFailure.
 */
package com.mimeria.myxx.mall.listing;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.mall.model.RecommendProductListModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;

/**
 * 按分类获取商品列表
 */
public class RecommendProductByIdLoader extends CacheLoader<RecommendProductListModel> {
    /**
     * Sent with every request and fixed for the loader's lifetime, so another product needs
     * another loader.
     */
    private final int productId;

    public RecommendProductByIdLoader(int productId) {
        this.productId = productId;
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
        ApiClient.getRecommendProducts(productId, cursor, pageIndex, pageSize).enqueue(new retrofit2.Callback<ApiResponse<RecommendProductListModel>>() {
            @Override
            public void onResponse(retrofit2.Call<ApiResponse<RecommendProductListModel>> c, retrofit2.Response<ApiResponse<RecommendProductListModel>> response) {
                // With no listener set, both success and failure are dropped.
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    if (listener != null) {
                        listener.onSuccess(response.body().getData(), mode);
                    }
                } else {
                    onFailure(c, null);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ApiResponse<RecommendProductListModel>> c, Throwable error) {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }
}
