/*
 * Pages a CategoryListModel for a key through ApiClient.getBanners and reports each result to the
 * inherited listener, with mode 1 for load and 2 for loadPage. setKey changes the key, and the new
 * value applies from the next request without a reload.
 */
package com.mimeria.myxx.data;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.category.CategoryListModel;
import com.mimeria.myxx.util.ApiResponseUtil;

import java.net.HttpURLConnection;

public class KeyedPageLoader extends CacheLoader<CategoryListModel> {

    private String key;

    public KeyedPageLoader(String key) {
        setKey(key);
    }

    public void setKey(String key) {
        this.key = key;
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
    protected void fetch(String token, int page, int pageSize, final int mode) {
        // Only key and page are sent, with a page size of 20 whatever pageSize was given; the
        // token from loadPage is not part of the request, so paging depends on the page index
        // alone.
        ApiClient.getBanners(key, page, 20)
                .enqueue(new retrofit2.Callback<ApiResponse<CategoryListModel>>() {
                    @Override
                    public void onResponse(retrofit2.Call<ApiResponse<CategoryListModel>> call, retrofit2.Response<ApiResponse<CategoryListModel>> response) {
                        // Returning after onFailure keeps getData from being read for a failed
                        // response.
                        if (HttpURLConnection.HTTP_OK != ApiResponseUtil.checkResponse(response)) {
                            // 请求失败
                            onFailure(call, null);
                            return;
                        }

                        CategoryListModel list = response.body().getData();

                        if (listener != null) {
                            listener.onSuccess(list, mode);
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ApiResponse<CategoryListModel>> call, Throwable t) {
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }
                });


    }

}
