/*
 * Feeds CacheLoader's listener pages fetched for one wantBuyId. The first load and every following
 * page share fetch, which echoes its mode value back through onSuccess. Any checked code other
 * than HTTP 200 is routed into onFailure, so the listener sees one failure path for server errors
 * and network errors.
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
 * Pages product comments from getPickedProducts, ten items per request, and hands each page to
 * the listener inherited from CacheLoader.
 */
public class ProductTimelineListLoader extends CacheLoader<ProductTimelineInfo> {

    public int wantBuyId;

    public ProductTimelineListLoader(int wantBuyId) {
        this.wantBuyId = wantBuyId;
    }

    @Override
    public void load() {
        // Mode 1 marks the first request, which has no page token and starts at position 0.
        fetch(null, 0, 10, 1);
    }

    @Override
    public void loadPage(String nextPageToken, int lastItemPosition) {
        // Mode 2 continues from the token and last position that the caller got from an earlier
        // page.
        fetch(nextPageToken, lastItemPosition, 10, 2);
    }

    @Override
    protected void fetch(String nextPageToken, final int lastItemPosition, int size, final int mode) {
        ApiClient.getPickedProducts(wantBuyId, nextPageToken, lastItemPosition, size).enqueue(new Callback<ApiResponse<ProductTimelineInfo>>() {
            @Override
            public void onResponse(Call<ApiResponse<ProductTimelineInfo>> call, Response<ApiResponse<ProductTimelineInfo>> response) {
                int code = ApiResponseUtil.checkResponse(response);
                if (code == HttpsURLConnection.HTTP_OK) {
                    // Without a listener the page is dropped and nothing else happens.
                    if (listener != null) {
                        listener.onSuccess(response.body().getData(), mode);
                    }
                } else {
                    // Reuses onFailure with a null Throwable, so error handling lives in one
                    // place.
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
