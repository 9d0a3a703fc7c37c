package com.mimeria.myxx.data;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.home.model.FeedPage;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;

import java.net.HttpURLConnection;

public class HomeFeedLoader extends CacheLoader<FeedPage> {

    private final int categoryId;
    private final String query;
    private Integer cursor;

    public HomeFeedLoader(int categoryId, String query) {
        this.categoryId = categoryId;
        this.query = query;
    }

    @Override
    public void load() {
        fetch(null, 0, 10, 1);
    }

    @Override
    public void loadPage(String token, int nextPageIndex) {
        fetch(token, nextPageIndex, 10, 2);
    }

    @Override
    protected void fetch(String token, int pageIndex, int pageSize, final int mode) {
        ApiClient
            .getRecommendList(categoryId, query, cursor, token, pageIndex, pageSize)
            .enqueue(new retrofit2.Callback<ApiResponse<FeedPage>>() {
                @Override
                public void onResponse(retrofit2.Call<ApiResponse<FeedPage>> call, retrofit2.Response<ApiResponse<FeedPage>> response) {
                    if (HttpURLConnection.HTTP_OK == ApiResponseUtil.checkResponse(response)) {
                        if (listener!=null) {
                            listener.onSuccess(response.body().getData(), mode);
                        }
                    }
                    else {
                        onFailure(call, null);
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ApiResponse<FeedPage>> call, Throwable t) {
                    if (listener!=null) {
                        listener.onFailure();
                    }
                }
            });

    }

}
