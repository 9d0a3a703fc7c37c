/*
 * Searches one shop's homepage products by keyword and pages through the results, reporting each
 * ProductTimelineInfo to the CacheLoader listener. Setting a keyword normalises it and at once
 * reloads the first page. loadPage then continues with the same keyword.
 */
package com.mimeria.myxx.profile.homepage.loader;

import com.mimeria.helper.StringUtil;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KeywordTimelineLoader extends CacheLoader<ProductTimelineInfo> {

    private final int shopId;
    /**
     * Stays null until setKeyword is called, so a load before that sends a null keyword.
     */
    private String keyword;

    public KeywordTimelineLoader(int shopId) {
        this.shopId = shopId;
    }

    /**
     * Each call starts a fresh first-page request (mode 1), even when the keyword is unchanged.
     */
    public void setKeyword(String keyword) {
        this.keyword = StringUtil.asString(keyword);
        load();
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
    protected void fetch(final String cursor, final int pageIndex, int pageSize, final int mode) {
        // The third query argument is always an empty string. The shopId and current keyword are
        // read when the request is built, so a keyword set later does not affect a request already
        // sent.
        ApiClient.searchHomepageProducts(shopId, keyword, "", cursor, pageIndex, pageSize).enqueue(new Callback<ApiResponse<ProductTimelineInfo>>() {
            @Override
            public void onResponse(Call<ApiResponse<ProductTimelineInfo>> call, Response<ApiResponse<ProductTimelineInfo>> response) {
                // Any check result other than 200 goes through onFailure with a null throwable.
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    if (listener != null) {
                        ProductTimelineInfo infoPage = response.body().getData();
                        listener.onSuccess(infoPage, mode);
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<ProductTimelineInfo>> call, Throwable t) {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }
}
