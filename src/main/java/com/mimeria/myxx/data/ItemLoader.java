/*
 * Loads one rich-text item by itemId and reports it to an ItemListener as success, empty or
 * failure. Failure covers both network errors and any non-OK result other than the code that is
 * checked for emptiness.
 */
package com.mimeria.myxx.data;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.LongTopicModel;
import com.mimeria.myxx.util.ApiResponseUtil;

import java.net.HttpURLConnection;

public class ItemLoader {

    public interface ItemListener {
        void onSuccess(LongTopicModel item);
        void onFailure();
        void onEmpty();
    }

    private ItemListener listener;
    private int itemId;

    public ItemLoader(int itemId, ItemListener listener) {
        this.itemId = itemId;
        this.listener = listener;
    }

    public void load() {
        // Each load call enqueues a new request and there is no cancel, so repeated calls can
        // deliver several results in completion order.
        ApiClient.getRichText(itemId)
            .enqueue(new retrofit2.Callback<ApiResponse<LongTopicModel>>() {
                @Override
                public void onResponse(retrofit2.Call<ApiResponse<LongTopicModel>> call, retrofit2.Response<ApiResponse<LongTopicModel>> response) {
                    // With no listener the response is dropped before checkResponse runs, so
                    // nothing is read or reported.
                    if (listener == null) return;

                    int code = ApiResponseUtil.checkResponse(response);
                    if (HttpURLConnection.HTTP_OK == code) {
                        LongTopicModel item = response.body().getData();
                        listener.onSuccess(item);
                    }
                    else if (3023 == code) {
                        listener.onEmpty();
                    }
                    else {
                        // 请求失败
                        listener.onFailure();
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ApiResponse<LongTopicModel>> call, Throwable t) {
                    if (listener!=null) {
                        listener.onFailure();
                    }
                }
            });
    }

}
