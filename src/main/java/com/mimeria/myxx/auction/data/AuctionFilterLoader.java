/*
 * Pages through the user's own special auctions, narrowed by a keyword and an ended-only flag. The
 * setters only store values and send no request, so the caller must call load afterwards for a new
 * filter to take effect. load fetches the first 10 items in mode 1 and loadPage the page after a
 * given id and timestamp in mode 2; results go to listener2 along with the mode, and nothing is
 * cached.
 */
package com.mimeria.myxx.auction.data;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.auction.model.SpecialAuctionListModel;
import com.mimeria.myxx.data.ExtendedLoader;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuctionFilterLoader extends ExtendedLoader<SpecialAuctionListModel> {
    private String keyword;
    /**
     * Stays false until set, so the request includes all auctions, not only ended ones.
     */
    private boolean endedOnly = false;

    public void setKeyword(String keyword) {
        // Read at fetch time, so a later loadPage uses the new keyword with whatever cursor the
        // caller passes.
        this.keyword = keyword;
    }

    public void setEndedOnly(boolean endedOnly) {
        // Read at fetch time, like the keyword.
        this.endedOnly = endedOnly;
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
        ApiClient.getMySpecialAuctions(id, timestamp, size, keyword, endedOnly)
                .enqueue(new Callback<ApiResponse<SpecialAuctionListModel>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<SpecialAuctionListModel>> call, Response<ApiResponse<SpecialAuctionListModel>> response) {
                        // A non-200 result is sent to onFailure with a null throwable, so
                        // listener2 gets onError for both HTTP and API errors.
                        if (ApiResponseUtil.checkResponse(response) == 200) {
                            if (listener2 != null) {
                                ApiResponse<SpecialAuctionListModel> data = response.body();
                                listener2.onSuccess(data.getData(), data.getTimestamp(), mode);
                            }
                        } else
                            onFailure(call, null);
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<SpecialAuctionListModel>> call, Throwable t) {
                        if (listener2 != null)
                            listener2.onError();
                    }
                });
    }

}
