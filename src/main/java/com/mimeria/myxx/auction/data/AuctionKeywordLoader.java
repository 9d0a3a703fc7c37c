/*
 * Pages through the user's auctions in a fixed category, filtered by a keyword that can change.
 * updateKeyword is how the keyword changes: it reloads the first page only when the keyword
 * differs or forceUpdate is set, and reports whether it did. load and loadPage fetch 10 items in
 * mode 1 and mode 2, and results go to listener2.
 */
package com.mimeria.myxx.auction.data;

import android.text.TextUtils;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.auction.model.AuctionListModel;
import com.mimeria.myxx.data.ExtendedLoader;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuctionKeywordLoader extends ExtendedLoader<AuctionListModel> {

    /**
     * Set once by the constructor and sent with every request.
     */
    private String category;
    private String keyword;

    public AuctionKeywordLoader(String category) {
        this.category = category;
    }

    /**
     * 更新关键词并请求数据
     *
     * @param keyword 新的关键词
     * @param forceUpdate 是否强制更新
     * @return 是否更新了关键词
     */
    public boolean updateKeyword(String keyword, boolean forceUpdate) {
        boolean isUpdated = false;
        // TextUtils.equals compares contents and treats two nulls as equal, so passing "a" twice
        // does nothing the second time unless forceUpdate is set, while null followed by "" counts
        // as a change.
        if (forceUpdate || !TextUtils.equals(this.keyword, keyword)) {
            // Stored before load so the request that starts carries the new keyword.
            this.keyword = keyword;
            load();
            isUpdated = true;
        }

        // true only means a request was started, not that it succeeded.
        return isUpdated;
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
        ApiClient.getMyAuctions(keyword, category, id, timestamp, size)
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
