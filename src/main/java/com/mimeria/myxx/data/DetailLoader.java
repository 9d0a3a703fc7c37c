/*
 * Fetches one CategoryList by name through ApiClient.searchCategories and reports it to a
 * DetailListener fixed at construction. Each loadDetail call enqueues a new request, and the
 * listener gets either onSuccess or onFailure.
 */
package com.mimeria.myxx.data;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.CategoryList;
import com.mimeria.myxx.util.ApiResponseUtil;

import java.net.HttpURLConnection;

public class DetailLoader {

    public interface DetailListener {
        void onSuccess(CategoryList item);
        void onFailure();
    }

    private DetailListener listener;

    public DetailLoader(DetailListener listener) {
        this.listener = listener;
    }

    public void loadDetail(String name) {
        ApiClient.searchCategories(name)
            .enqueue(new retrofit2.Callback<ApiResponse<CategoryList>>() {
                @Override
                public void onResponse(retrofit2.Call<ApiResponse<CategoryList>> call, retrofit2.Response<ApiResponse<CategoryList>> response) {
                    // Any result other than HTTP_OK from checkResponse goes through this
                    // callback's own onFailure with a null Throwable, so the listener sees a
                    // server-side failure the same way as a network one; the return keeps getData
                    // from being read.
                    if (HttpURLConnection.HTTP_OK != ApiResponseUtil.checkResponse(response)) {
                        // 请求失败
                        onFailure(call, null);
                        return;
                    }

                    CategoryList item = response.body().getData();
                    if (listener!=null) {
                        listener.onSuccess(item);
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ApiResponse<CategoryList>> call, Throwable t) {
                    if (listener!=null) {
                        listener.onFailure();
                    }
                }
            });
    }

}
