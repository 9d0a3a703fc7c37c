/*
 * Loads a user's coupon pages and passes each CouponPage to the CacheLoader listener. load fetches
 * the first page (null cursor, mode 1). loadPage fetches a page from a cursor (mode 2). Each
 * request asks for 10 items.
 */
package com.mimeria.myxx.profile.homepage.loader;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.profile.homepage.model.CouponPage;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserFeedLoader extends CacheLoader<CouponPage> {

    /**
     * Set by the constructor and sent with every request for this instance.
     */
    private String userId;

    public UserFeedLoader(String userId) {
        this.userId = userId;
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
    protected void fetch(final String cursor, final int pageIndex, final int pageSize, final int mode) {
        ApiClient.getCoupons(userId, cursor, pageIndex, pageSize).enqueue(new Callback<ApiResponse<CouponPage>>() {
            @Override
            public void onResponse(Call<ApiResponse<CouponPage>> call, Response<ApiResponse<CouponPage>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    // The body is unwrapped before the listener check, so it is read even when no
                    // listener is set.
                    CouponPage couponPage = response.body().getData();
                    if (listener != null) {
                        listener.onSuccess(couponPage, mode);
                    }
                } else {
                    // Unlike the other loaders, a check result other than 200 calls
                    // listener.onFailure directly instead of going through onFailure. Both paths
                    // still end in the same listener call.
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<CouponPage>> call, Throwable t) {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }
}
