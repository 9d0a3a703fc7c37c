/*
 * Pages through the coupon timeline from ApiClient.getCouponTimeline, without any shop or filter
 * argument, ten coupons per request. load() starts from index 0 with a null cursor, and loadPage()
 * continues from the caller's cursor and index. A 200 status passes the data, with mode 1 or 2, to
 * the inherited listener's onSuccess. Any other status and any transport failure give onFailure,
 * each after checking for a null listener.
 */
package com.mimeria.myxx.mall.listing;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.mall.model.SellerCouponTimelineModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;

/**
 * 优惠券的拉取 
 */
public class SellerCouponLoader extends CacheLoader<SellerCouponTimelineModel> {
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
        ApiClient.getCouponTimeline(cursor, pageIndex, pageSize).enqueue(new retrofit2.Callback<ApiResponse<SellerCouponTimelineModel>>() {
            @Override
            public void onResponse(retrofit2.Call<ApiResponse<SellerCouponTimelineModel>> c, retrofit2.Response<ApiResponse<SellerCouponTimelineModel>> response) {
                // The non-200 branch calls the listener itself instead of going through onFailure
                // below, with the same result.
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    SellerCouponTimelineModel data = response.body().getData();
                    if (listener != null) {
                        listener.onSuccess(data, mode);
                    }
                } else {
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ApiResponse<SellerCouponTimelineModel>> c, Throwable error) {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }
}
