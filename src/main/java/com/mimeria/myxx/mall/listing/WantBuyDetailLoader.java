/*
 * Fetches the detail of one want-buy by id and reports it to the DetailListener given at
 * construction. Each load call enqueues a new request. A checked code other than HTTP 200 and a
 * network failure both end in onFailure.
 */
package com.mimeria.myxx.mall.listing;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.mall.model.WantBuyDetailModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;

import javax.net.ssl.HttpsURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WantBuyDetailLoader {

    private int wantBuyId;
    /**
     * May be null; results are then dropped silently.
     */
    private DetailListener listener;

    public WantBuyDetailLoader(int wantBuyId, DetailListener listener) {
        this.wantBuyId = wantBuyId;
        this.listener = listener;
    }

    public void load() {
        ApiClient.getWantBuyDetail(wantBuyId).enqueue(new Callback<ApiResponse<WantBuyDetailModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<WantBuyDetailModel>> call, Response<ApiResponse<WantBuyDetailModel>> response) {
                if (ApiResponseUtil.checkResponse(response) == HttpsURLConnection.HTTP_OK) {
                    WantBuyDetailModel model = response.body().getData();
                    // The data is read before the null check, so body() must be present whenever
                    // the checked code is HTTP 200.
                    if (listener != null) {
                        listener.onSuccess(model);
                    }
                } else {
                    // A null Throwable is passed because the listener's onFailure takes no
                    // arguments.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<WantBuyDetailModel>> call, Throwable t) {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }


    /**
     * Each load call ends in exactly one of these two methods, and only when a listener is set.
     */
    public interface DetailListener {

        void onSuccess(WantBuyDetailModel model);
        void onFailure();
    }
}
