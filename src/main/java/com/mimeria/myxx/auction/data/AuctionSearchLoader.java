/*
 * Searches auctions by category id, status filter and keyword, and can narrow the search further
 * with a MallSearchCondition that holds a price range and its own category. The constructor used
 * decides which fields are set, and fields left unset are sent as null. On each fetch the plain or
 * the filtered endpoint is chosen depending on whether a condition has been set, the call is
 * stored, and results go to listener2 with the mode.
 */
package com.mimeria.myxx.auction.data;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.auction.model.AuctionListModel;
import com.mimeria.myxx.data.ExtendedLoader;
import com.mimeria.myxx.mall.model.MallSearchCondition;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuctionSearchLoader extends ExtendedLoader<AuctionListModel> {

    private Integer categoryId;
    private String keyword;
    private String statusFilter;
    private MallSearchCondition searchCondition;

    /**
     * For example, "closing" sets statusFilter and leaves keyword null, while "closings" or null
     * sets only the keyword.
     */
    public AuctionSearchLoader(String keyword) {
        // 这几个值作为状态筛选，其余的作为关键词
        if("closing".equals(keyword) || "upset100".equals(keyword) || "recommend".equals(keyword))
            statusFilter = keyword;
        else
            this.keyword = keyword;
    }

    /**
     * Both values are taken without checks.
     */
    public AuctionSearchLoader(String statusFilter, String keyword) {
        // Status filter and keyword are set, and categoryId stays null.
        this.statusFilter = statusFilter;
        this.keyword = keyword;
    }


    /**
     * Only the category is set, and the status filter and keyword stay null.
     */
    public AuctionSearchLoader(Integer categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Sends no request; null switches later fetches back to the plain endpoint.
     */
    public void setSearchCondition(MallSearchCondition condition) {
        searchCondition = condition;
    }

    @Override
    public void load() {
        fetch(null,0, 10, 1);
    }

    @Override
    public void loadPage(String id, int timestamp) {
        fetch(id, timestamp, 10, 2);
    }

    /**
     * Holds the most recent call only; each fetch overwrites it, and earlier requests keep
     * running.
     */
    private Call<ApiResponse<AuctionListModel>> call;

    @Override
    protected void fetch(String id, int timestamp,int size, final int mode) {
        // With a condition, its own category id is sent together with the loader's categoryId,
        // plus the price bounds.
        if(searchCondition == null)
            call = ApiClient.getAuctions(categoryId, statusFilter, keyword, id, timestamp, size);
        else
            call = ApiClient.getAuctionsFiltered(categoryId, statusFilter, keyword, id, timestamp, size,
                    searchCondition.getPriceMin(), searchCondition.getPriceMax(), searchCondition.getCategoryId());

        call.enqueue(new Callback<ApiResponse<AuctionListModel>>() {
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
