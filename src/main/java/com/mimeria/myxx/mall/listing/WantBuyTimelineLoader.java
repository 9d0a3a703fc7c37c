/*
 * Pages WantBuyTimelineModel data to the listener inherited from CacheLoader. load asks for the
 * first ten items with mode 1, and loadPage continues from a token and position with mode 2. Both
 * go through fetch, which echoes the mode back in onSuccess. A checked code other than HTTP 200
 * takes the same onFailure path as a network error.
 */
package com.mimeria.myxx.mall.listing;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.mall.model.WantBuyTimelineModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;

import javax.net.ssl.HttpsURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Pages the want-buy timeline, ten items at a time. categoryId -1 requests it without a category.
 */
public class WantBuyTimelineLoader extends CacheLoader<WantBuyTimelineModel> {

    /**
     * Fixed at construction, so every page of this loader uses the same category filter.
     */
    private int categoryId;

    public WantBuyTimelineLoader(int categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void load() {
        fetch(null, 0, 10, 1);
    }

    @Override
    public void loadPage(String nextPageToken, int lastItemPosition) {
        fetch(nextPageToken, lastItemPosition, 10, 2);
    }

    @Override
    protected void fetch(String nextPageToken, final int lastItemPosition, int size, final int mode) {
        // The ternary's type is Integer, so -1 becomes null and any other id is boxed. For
        // example, 5 is sent as 5 and -1 is sent as null.
        ApiClient.getWantBuyTimeline(nextPageToken, lastItemPosition, size, categoryId == -1 ? null : categoryId).enqueue(new Callback<ApiResponse<WantBuyTimelineModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<WantBuyTimelineModel>> call, Response<ApiResponse<WantBuyTimelineModel>> response) {
                int code = ApiResponseUtil.checkResponse(response);
                if (code == HttpsURLConnection.HTTP_OK) {
                    // A missing listener drops the page without error.
                    if (listener != null) {
                        listener.onSuccess(response.body().getData(), mode);
                    }
                } else {
                    // Routed to onFailure with a null Throwable, which only notifies the listener.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<WantBuyTimelineModel>> call, Throwable t) {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }
}
