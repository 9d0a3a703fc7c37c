/*
 * Loads a list of product promotions for one promotion type in a single request and reports it to
 * listener2 together with the response timestamp. load and loadPage both go through fetch, tagging
 * the call with mode 1 or 2. That mode is handed back unchanged so the receiver can tell the two
 * apart.
 */
package com.mimeria.myxx.profile.homepage.loader;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.ExtendedLoader;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.profile.homepage.model.ProductPromotion;
import com.mimeria.myxx.profile.homepage.model.PromotionResponse;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class EffectiveItemsLoader extends ExtendedLoader<List<ProductPromotion>> {

    private int type;
    /**
     * Fixed sort key sent with every request; nothing in this class changes it.
     */
    private String sortType = "effective";

    public EffectiveItemsLoader(int type) {
        this.type = type;
    }

    @Override
    public void load() {
        fetch(null, 0, 10, 1);
    }

    @Override
    public void loadPage(String cursor, int pageIndex) {
        fetch(cursor, pageIndex, 10, 2);
    }

    @Override
    protected void fetch(String cursor, int pageIndex, int pageSize, final int mode) {
        ApiClient.getMyPromotion(sortType, type).enqueue(new Callback<ApiResponse<PromotionResponse>>() {
            @Override
            public void onResponse(Call<ApiResponse<PromotionResponse>> call, Response<ApiResponse<PromotionResponse>> response) {
                // Only a check result of 200 counts as success. Any other result is routed to
                // onFailure with a null throwable, so the listener sees one error path for both
                // bad responses and transport failures.
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    if (listener2 != null) {
                        ApiResponse<PromotionResponse> body = response.body();
                        // Unwraps two levels, the ApiResponse data and then its inner data list,
                        // and passes the response timestamp alongside.
                        listener2.onSuccess(body.getData().data, body.getTimestamp(), mode);
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<PromotionResponse>> call, Throwable t) {
                if (listener2 != null) {
                    listener2.onError();
                }
            }
        });
    }
}
