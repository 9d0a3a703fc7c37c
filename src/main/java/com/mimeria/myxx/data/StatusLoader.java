/*
 * Loads one PostDetail by statusId through ApiClient.getTopic and reports it to the StatusListener
 * given at construction as success, empty or failure, in the same way as ItemLoader but with a
 * different request and empty code.
 */
package com.mimeria.myxx.data;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.PostDetail;
import com.mimeria.myxx.util.ApiResponseUtil;

import java.net.HttpURLConnection;

public class StatusLoader {

    public interface StatusListener {
        void onSuccess(PostDetail item);
        void onFailure();
        void onEmpty();
    }

    private StatusListener listener;
    private int statusId;

    public StatusLoader(int statusId, StatusListener listener) {
        this.statusId = statusId;
        this.listener = listener;
    }

    public void load() {
        // Each load enqueues a fresh request, with no way to cancel it.
        ApiClient.getTopic(statusId)
            .enqueue(new retrofit2.Callback<ApiResponse<PostDetail>>() {
                @Override
                public void onResponse(retrofit2.Call<ApiResponse<PostDetail>> call, retrofit2.Response<ApiResponse<PostDetail>> response) {
                    // With no listener the response is ignored before its code is checked.
                    if (listener == null) return;

                    int code = ApiResponseUtil.checkResponse(response);
                    if (HttpURLConnection.HTTP_OK == code) {
                        PostDetail item = response.body().getData();
                        listener.onSuccess(item);
                    }
                    else if (3121 == code) {
                        listener.onEmpty();
                    }
                    else {
                        // 请求失败
                        listener.onFailure();
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ApiResponse<PostDetail>> call, Throwable t) {
                    if (listener!=null) {
                        listener.onFailure();
                    }
                }
            });
    }

}
