/*
 * Pages through the recommendation list from ApiClient.getMlymRecommend, which takes no filter,
 * only a cursor, a page index and a page size of 10. load() requests the first page and loadPage()
 * any later one. The inherited listener gets the data with mode 1 for the first page and 2 for
 * later ones. A transport failure and any status other than 200 both end in listener.onFailure.
 */
package com.mimeria.myxx.mall.listing;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.mall.model.RecommendProductListModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;

/**
 * 推荐列表的拉取
 */
public class RecommendProductLoader extends CacheLoader<RecommendProductListModel> {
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
        ApiClient.getMlymRecommend(cursor, pageIndex, pageSize).enqueue(new retrofit2.Callback<ApiResponse<RecommendProductListModel>>() {
            @Override
            public void onResponse(retrofit2.Call<ApiResponse<RecommendProductListModel>> c, retrofit2.Response<ApiResponse<RecommendProductListModel>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {

                    if (listener != null) {
                        listener.onSuccess(response.body().getData(), mode);
                    }
                } else {
                    // A non-200 status is reported through the same onFailure as a transport
                    // error.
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
