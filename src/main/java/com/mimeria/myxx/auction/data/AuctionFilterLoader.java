package com.mimeria.myxx.auction.data;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.auction.model.SpecialAuctionListModel;
import com.mimeria.myxx.data.ExtendedLoader;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;

import f.b_2;
import f.d_2;
import f.l;

/**
 * Lists auction history filtered by keyword and an ended-only flag. Both are read at each fetch,
 * so changes apply from the next request.
 */
public class AuctionFilterLoader extends ExtendedLoader<SpecialAuctionListModel> {
    private String keyword;
    /**
     * Stays false until setEndedOnly is called.
     */
    private boolean endedOnly = false;

    public void cacheFile(String keyword) {
        this.keyword = keyword;
    }

    public void setEndedOnly(boolean endedOnly) {
        this.endedOnly = endedOnly;
    }

    @Override
    public void load() {
        // Both load and loadPage request 10 items, and mode 1 or 2 reaches onSuccess unchanged.
        fetch(null, 0, 10, 1);
    }

    @Override
    public void loadPage(String id, int timestamp) {
        fetch(id, timestamp, 10, 2);
    }

    @Override
    protected void fetch(String id, int timestamp, int size, final int mode) {
        ApiClient.getAuctionHistoryByFlag(id, timestamp, size, keyword, endedOnly)
                .a(new d_2<ApiResponse<SpecialAuctionListModel>>() {
                    @Override
                    public void a(b_2<ApiResponse<SpecialAuctionListModel>> call, l<ApiResponse<SpecialAuctionListModel>> response) {
                        // Non-200 results pass through the Throwable overload with a null cause
                        // and end in onError.
                        if (ApiResponseUtil.checkResponse(response) == 200) {
                            if (listener2 != null) {
                                ApiResponse<SpecialAuctionListModel> data = response.c();
                                listener2.onSuccess(data.getData(), data.getTimestamp(), mode);
                            }
                        } else
                            a(call, (Throwable) null);
                    }

                    @Override
                    public void a(b_2<ApiResponse<SpecialAuctionListModel>> call, Throwable t) {
                        if (listener2 != null)
                            listener2.onError();
                    }
                });
    }

}
