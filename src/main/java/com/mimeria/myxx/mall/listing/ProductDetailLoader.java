/*
 * Fetches the detail of one product in a single request and routes the outcome to a
 * ProductDetailCallback. A 200 status hands the response data to onSuccess, the statuses 2100 and
 * 2205 go to onUnavailable, and any other status or a transport failure goes to onFailure. With a
 * null callback the response is dropped. load() keeps the call so cancel() can stop it.
 */
package com.mimeria.myxx.mall.listing;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.mall.model.ProductDetailModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;

/**
 * product detail 的拉取 
 */
public class ProductDetailLoader {

    private final int productId;
    private final ProductDetailCallback callback;
    private retrofit2.Call<ApiResponse<ProductDetailModel>> call;

    public ProductDetailLoader(int productId, ProductDetailCallback callback) {
        this.productId = productId;
        this.callback = callback;
    }

    public void load() {
        // Each load replaces the kept call, so cancel() only stops the latest one.
        call = ApiClient.getProductDetail(productId);
        call.enqueue(new retrofit2.Callback<ApiResponse<ProductDetailModel>>() {
            @Override
            public void onResponse(retrofit2.Call<ApiResponse<ProductDetailModel>> c, retrofit2.Response<ApiResponse<ProductDetailModel>> response) {
                if (callback != null) {
                    int code = ApiResponseUtil.checkResponse(response);
                    if (code == 200) {
                        ProductDetailModel model = response.body().getData();
                        callback.onSuccess(model); 
                    } else if (code == 2100 || code == 2205) {
                        callback.onUnavailable();
                    } else {
                        callback.onFailure();
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ApiResponse<ProductDetailModel>> c, Throwable error) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Does nothing before the first load().
     */
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * When the loader has a callback, exactly one of these methods is called for each response or
     * transport failure.
     */
    public interface ProductDetailCallback {
        void onSuccess(ProductDetailModel productDetailModel);

        void onFailure();

        void onUnavailable();
    }
}
