/*
 * Pages through the bid list for the wantBuyId given at construction, which is sent with each
 * request. load() fetches the first page with a null cursor, and loadPage() fetches a later one
 * from the caller's cursor and index, ten bids per page. A 200 status hands the data with mode 1
 * or 2 to the inherited listener; other statuses and transport errors become one onFailure.
 */
package com.mimeria.myxx.mall.listing;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.mall.model.WantBuyBidListModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;

/**
 * 请求某条需求下的所有报价列表
 */
public class WantBuyBidLoader extends CacheLoader<WantBuyBidListModel> {
    private int wantBuyId;

    public WantBuyBidLoader(int wantBuyId) {
        this.wantBuyId = wantBuyId;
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
        ApiClient.getWantBuyBids(wantBuyId,cursor,pageIndex,pageSize).enqueue(new retrofit2.Callback<ApiResponse<WantBuyBidListModel>>() {
            @Override
            public void onResponse(retrofit2.Call<ApiResponse<WantBuyBidListModel>> c, retrofit2.Response<ApiResponse<WantBuyBidListModel>> response) {
                // Non-200 statuses reuse onFailure, so both kinds of failure reach the listener
                // the same way.
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    if (listener != null) {
                        listener.onSuccess(response.body().getData(), mode);
                    }
                } else {
                    onFailure(c, null);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ApiResponse<WantBuyBidListModel>> c, Throwable error) {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }
}
