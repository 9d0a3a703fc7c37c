/*
 * Loads one Topic for categoryId through ApiClient.getCategorySns and reports it to the
 * ProfileListener given at construction. A network error and any non-OK result both end in
 * onFailure, so the listener cannot tell them apart.
 */
package com.mimeria.myxx.data;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.Topic;
import com.mimeria.myxx.util.ApiResponseUtil;

import java.net.HttpURLConnection;

public class ProfileLoader {

    public interface ProfileListener {
        void onSuccess(Topic item);
        void onFailure();
    }

    private ProfileListener listener;
    private int categoryId;

    public ProfileLoader(int categoryId, ProfileListener listener) {
        this.categoryId = categoryId;
        this.listener = listener;
    }

    public void load() {
        ApiClient.getCategorySns(categoryId)
            .enqueue(new retrofit2.Callback<ApiResponse<Topic>>() {
                @Override
                public void onResponse(retrofit2.Call<ApiResponse<Topic>> call, retrofit2.Response<ApiResponse<Topic>> response) {
                    // The failure path reuses the callback's own onFailure with a null Throwable
                    // and returns, so the body is not read.
                    if (HttpURLConnection.HTTP_OK != ApiResponseUtil.checkResponse(response)) {
                        // 请求失败
                        onFailure(call, null);
                        return;
                    }

                    Topic item = response.body().getData();
                    // Unlike ItemLoader, the listener check comes after getData, so the body is
                    // read even when no listener is set.
                    if (listener!=null) {
                        listener.onSuccess(item);
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ApiResponse<Topic>> call, Throwable t) {
                    if (listener!=null) {
                        listener.onFailure();
                    }
                }
            });
    }

}
