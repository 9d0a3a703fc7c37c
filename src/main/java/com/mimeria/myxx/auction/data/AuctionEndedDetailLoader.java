/*
 * Fetches one auction's detail through the special-auction endpoint and reports it to the listener
 * given at construction. A 200 response passes the item model and its timestamp, 2423 is reported
 * as removed, and every other code or a network failure ends in onError. A null listener still
 * lets the request run but drops the result.
 */
package com.mimeria.myxx.auction.data;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.auction.model.AuctionItemModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuctionEndedDetailLoader {
    private final int auctionId;
    private final EndedDetailListener listener;

    public AuctionEndedDetailLoader(int auctionId, EndedDetailListener listener) {
        this.auctionId = auctionId;
        this.listener = listener;
    }

    public void loadDetail() {
        // Only the auction id is sent, and the payload is the single item model rather than the
        // full detail model.
        ApiClient.getAuctionSpecial(auctionId)
                .enqueue(new Callback<ApiResponse<AuctionItemModel>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<AuctionItemModel>> call, Response<ApiResponse<AuctionItemModel>> response) {
                        if (listener != null) {
                            int responseCode = ApiResponseUtil.checkResponse(response);
                            if (responseCode == 200) {
                                ApiResponse<AuctionItemModel> res = response.body();
                                listener.onSuccess(res.getData(), res.getTimestamp());
                            } else if (responseCode == 2423) {
                                listener.onRemoved();
                            } else
                                listener.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<AuctionItemModel>> call, Throwable t) {
                        if (listener != null)
                            listener.onError();
                    }
                });
    }

    /**
     * For each response or failure exactly one of these methods is called, and only when the
     * listener is not null.
     */
    public interface EndedDetailListener {
        /**
         * 当详情加载成功时回调此函数
         *
         * @param data 详情载荷
         * @param timestamp 响应中的时间戳
         */
        void onSuccess(AuctionItemModel data, long timestamp);

        /**
         * 当服务器返回 2423 时回调此函数
         */
        void onRemoved();

        /**
         * 当其他任何错误发生时回调此函数
         */
        void onError();
    }
}
