/*
 * Pages through the auctions the user has bid on in one category, 10 items per request. load
 * fetches the first page in mode 1 and loadPage the page after a given id and timestamp in mode 2.
 * Results go to listener2 with the response timestamp; non-200 results and network failures both
 * end in onError, and nothing is cached.
 */
package com.mimeria.myxx.auction.data;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.auction.model.AuctionListModel;
import com.mimeria.myxx.data.ExtendedLoader;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyBidLoader extends ExtendedLoader<AuctionListModel> {
    /**
     * Fixed by the constructor and sent with every request.
     */
    private String category;

    public MyBidLoader(String category) {
        this.category = category;
    }

    @Override
    public void load() {
        fetch(null, 0, 10, 1);
    }

    @Override
    public void loadPage(String id, int timestamp) {
        fetch(id, timestamp, 10, 2);
    }

    @Override
    protected void fetch(String id, int timestamp, int size, final int mode) {
        // The category comes first here, then the cursor id, timestamp and size.
        ApiClient.getMybAuctions(category, id, timestamp, size)
                .enqueue(new Callback<ApiResponse<AuctionListModel>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<AuctionListModel>> call, Response<ApiResponse<AuctionListModel>> response) {
                        // Any result other than 200 goes through onFailure with a null throwable.
                        if (ApiResponseUtil.checkResponse(response) == 200) {
                            if (listener2 != null) {
                                ApiResponse<AuctionListModel> data = response.body();
                                listener2.onSuccess(data.getData(), data.getTimestamp(), mode);
                            }
                        } else
                            onFailure(call, null);
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<AuctionListModel>> call, Throwable t) {
                        if (listener2 != null)
                            listener2.onError();
                    }
                });
    }
}
