package com.mimeria.myxx.profile.homepage.loader;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.profile.homepage.model.CouponPage;
import com.mimeria.myxx.util.ApiResponseUtil;

import f.b_2;
import f.d_2;
import f.l;

public class UserFeedLoader extends CacheLoader<CouponPage> {

    private String userId;

    public UserFeedLoader(String userId) {
        this.userId = userId;
    }

    @Override
    public void load() {
        fetch(null, 0, 10, 1);
    }

    @Override
    public void loadPage(String lastObjectId, int createdAt) {
        fetch(lastObjectId, createdAt, 10, 2);
    }

    @Override
    protected void fetch(final String lastObjectId, final int createdAt, final int page, final int mode) {
        ApiClient.getShopSummary(userId, lastObjectId, createdAt, page).a(new d_2<ApiResponse<CouponPage>>() {
            @Override
            public void a(b_2<ApiResponse<CouponPage>> call, l<ApiResponse<CouponPage>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    CouponPage couponPage = response.c().getData();
                    if (listener != null) {
                        listener.onLoaded(couponPage, mode);
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            }

            @Override
            public void a(b_2<ApiResponse<CouponPage>> call, Throwable t) {
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });
    }
}
