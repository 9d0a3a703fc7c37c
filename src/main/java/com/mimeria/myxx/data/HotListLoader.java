/*
 * Pages the posts of one category, ten per page, sorted by sortMode, and hands each FeedPage to
 * the inherited listener with mode 1 for the first page and 2 for later pages. It extends
 * CacheLoader as a raw type, so the listener's onSuccess takes the page as an untyped value.
 */
package com.mimeria.myxx.data;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.home.model.FeedPage;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;

import java.net.HttpURLConnection;

public class HotListLoader extends CacheLoader {

    private final int categoryId;

    public HotListLoader(int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Starts as "hot"; setSortMode replaces it and always reloads the first page, so the sort
     * cannot change without a request.
     */
    private String sortMode = "hot";

    public void setSortMode(String mode) {
        this.sortMode = mode;
        load();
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
            .getCategoryPosts(categoryId, sortMode, token, pageIndex, pageSize)
            .enqueue(new retrofit2.Callback<ApiResponse<FeedPage>>() {
                @Override
                public void onResponse(retrofit2.Call<ApiResponse<FeedPage>> call, retrofit2.Response<ApiResponse<FeedPage>> response) {
                    if (HttpURLConnection.HTTP_OK == ApiResponseUtil.checkResponse(response)) {
                        if (listener!=null) {
                            listener.onSuccess(response.body().getData(), mode);
                        }
                    }
                    else {
                        // A non-OK check goes through onFailure below with a null Throwable.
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
