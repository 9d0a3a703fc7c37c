/*
 * Pages through the coupon list of one shop through ApiClient.getCouponList, ten coupons per
 * request. load() fetches the first page with a null cursor, and loadPage() fetches a later one
 * from the caller's cursor and index. On a 200 status the data goes to the inherited listener's
 * onSuccess with mode 1 or 2. On any other status, and on a transport failure, the listener gets
 * onFailure.
 */
package com.mimeria.myxx.mall.listing;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.mall.model.SellerCouponTimelineModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;

/**
 * 优惠券的拉取  for  Seller
 */
public class SellerCouponByIdLoader extends CacheLoader<SellerCouponTimelineModel> {
    /**
     * Coupons of this shop only; sent with every page.
     */
    private int shopId;

    /**
     * The id is stored as given; zero or negative values are not checked.
     */
    public SellerCouponByIdLoader(int shopId) {
        this.shopId = shopId;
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
        ApiClient.getCouponList(shopId,cursor, pageIndex, pageSize).enqueue(new retrofit2.Callback<ApiResponse<SellerCouponTimelineModel>>() {
            @Override
            public void onResponse(retrofit2.Call<ApiResponse<SellerCouponTimelineModel>> c, retrofit2.Response<ApiResponse<SellerCouponTimelineModel>> response) {
                // Here a non-200 status calls listener.onFailure directly rather than through
                // onFailure below; the listener gets the same call either way.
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
