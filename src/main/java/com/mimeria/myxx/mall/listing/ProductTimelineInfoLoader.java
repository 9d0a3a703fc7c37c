/*
 * Pages ProductTimelineInfo from getRecommendedPurchases for one wantBuyId. Results go to the
 * listener inherited from CacheLoader. load and loadPage both route through fetch with a size of
 * ten. They differ only in page token, start position and the mode value passed back to the
 * listener. A checked response other than HTTP 200 follows the same path as a network error, so
 * the listener gets onFailure either way.
 */
package com.mimeria.myxx.mall.listing;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.util.ApiResponseUtil;

import javax.net.ssl.HttpsURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Same paging scheme as the comments loader, but it reads from getRecommendedPurchases into the same
 * ProductTimelineInfo model.
 */
public class ProductTimelineInfoLoader extends CacheLoader<ProductTimelineInfo> {

    public int wantBuyId;

    public ProductTimelineInfoLoader(int wantBuyId) {
        this.wantBuyId = wantBuyId;
    }


    @Override
    public void load() {
        // First load: no token, position 0, mode 1. loadPage uses mode 2, so the listener can tell
        // a refresh from an appended page.
        fetch(null, 0, 10, 1);
    }

    @Override
    public void loadPage(String nextPageToken, int lastItemPosition) {
        fetch(nextPageToken, lastItemPosition, 10, 2);
    }

    @Override
    protected void fetch(String nextPageToken, final int lastItemPosition, int size, final int mode) {
        ApiClient.getRecommendedPurchases(wantBuyId, nextPageToken, lastItemPosition, size).enqueue(new Callback<ApiResponse<ProductTimelineInfo>>() {
            @Override
            public void onResponse(Call<ApiResponse<ProductTimelineInfo>> call, Response<ApiResponse<ProductTimelineInfo>> response) {
                int code = ApiResponseUtil.checkResponse(response);
                if (code == HttpsURLConnection.HTTP_OK) {
                    // With no listener attached, the response is dropped.
                    if (listener != null) {
                        ProductTimelineInfo data = response.body().getData();
                        listener.onSuccess(data,mode);
                    }
                } else {
                    // Passes a null Throwable; onFailure only forwards to the listener.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<ProductTimelineInfo>> call, Throwable t) {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }

}
