/*
 * Pages through the products recommended for one auction, whose id is fixed at construction and
 * sent with every request. load() fetches the first page, and loadPage() fetches a later one from
 * the caller's cursor and index, ten at a time. Results reach the inherited listener as onSuccess
 * with mode 1 or 2; a failed call or a status other than 200 reaches it as onFailure.
 */
package com.mimeria.myxx.mall.listing;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.mall.model.RecommendAuctionProductListModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;

public class RecommendAuctionLoader extends CacheLoader<RecommendAuctionProductListModel> {
    /**
     * Final, so another auction needs another loader.
     */
    private final int auctionId;

    public RecommendAuctionLoader(int auctionId) {
        this.auctionId = auctionId;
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
        ApiClient.getRecommendAuctions(auctionId, cursor, pageIndex, pageSize).enqueue(new retrofit2.Callback<ApiResponse<RecommendAuctionProductListModel>>() {
            @Override
            public void onResponse(retrofit2.Call<ApiResponse<RecommendAuctionProductListModel>> c, retrofit2.Response<ApiResponse<RecommendAuctionProductListModel>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    if (listener != null) {
                        listener.onSuccess(response.body().getData(), mode);
                    }
                } else {
                    // Routed through onFailure so the listener sees one failure path.
                    onFailure(c, null);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ApiResponse<RecommendAuctionProductListModel>> c, Throwable error) {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }
}
