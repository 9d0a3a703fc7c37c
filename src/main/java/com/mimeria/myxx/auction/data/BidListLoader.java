/*
 * Pages through the bids on one auction and reports each page to the listener inherited from
 * CacheLoader, with mode 1 for the first page and 2 for later ones. The first page uses the size
 * given at construction and later pages always use maxPageSize. No cache is read or written here.
 */
package com.mimeria.myxx.auction.data;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.auction.model.AuctionBidListModel;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BidListLoader extends CacheLoader<AuctionBidListModel> {
    private int auctionId;
    private int pageSize;

    private final int defaultPageSize = 20;
    private final int maxPageSize = 20;

    public BidListLoader(int auctionId, int pageSize) {
        this.auctionId = auctionId;
        // Zero or a negative size falls back to 20, and any positive size is used as given: new
        // BidListLoader(7, 0) asks for 20, new BidListLoader(7, 50) asks for 50 on the first page
        // and 20 on each later page.
        if (pageSize <= 0)
            this.pageSize = defaultPageSize;
        else
            this.pageSize = pageSize;
    }

    @Override
    public void load() {
        fetch(null, 0, pageSize, 1);
    }

    @Override
    public void loadPage(String id, int timestamp) {
        // Uses maxPageSize rather than the size stored at construction.
        fetch(id,timestamp, maxPageSize, 2);
    }

    @Override
    protected void fetch(String id, int timestamp, int pageSize, final int mode) {
        ApiClient.getAuctionBids(auctionId, id, timestamp, pageSize)
                .enqueue(new Callback<ApiResponse<AuctionBidListModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<AuctionBidListModel>> call, Response<ApiResponse<AuctionBidListModel>> response) {
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    // Unlike the ExtendedLoader subclasses, this listener receives the data and
                    // mode with no response timestamp.
                    if (listener != null)
                        listener.onSuccess(response.body().getData(), mode);
                } else
                    onFailure(call, null);
            }

            @Override
            public void onFailure(Call<ApiResponse<AuctionBidListModel>> call, Throwable t) {
                if(listener != null)
                    listener.onError();
            }
        });
    }
}
