/*
 * Fetches one auction's detail each time loadDetail is called and reports the result to the
 * listener given at construction. The response falls into three cases: 200 passes on the payload
 * and its timestamp, 2100 is reported as removed, and every other code or a network failure ends
 * in onError. With a null listener the request is still sent but its result is dropped.
 */
package com.mimeria.myxx.auction.data;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.auction.model.AuctionDetailModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuctionDetailLoader {
    private final int auctionId;
    private final DetailListener listener;

    public AuctionDetailLoader(int id, DetailListener listener) {
        auctionId = id;
        this.listener = listener;
    }

    /**
     * 加载详情数据
     */
    public void loadDetail() {
        // Each call starts a new asynchronous request, so calling twice sends two requests and the
        // listener may receive two callbacks in either order.
        ApiClient.getAuctionDetail(auctionId)
                .enqueue(new Callback<ApiResponse<AuctionDetailModel>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<AuctionDetailModel>> call, Response<ApiResponse<AuctionDetailModel>> response) {
                        if (listener != null) {
                            // The response is checked only inside the listener test, so nothing is
                            // inspected when no one listens.
                            int responseCode = ApiResponseUtil.checkResponse(response);
                            if (responseCode == 200) {
                                ApiResponse<AuctionDetailModel> res = response.body();
                                listener.onSuccess(res.getData(), res.getTimestamp());
                            } else if (responseCode == 2100) {
                                listener.onRemoved();
                            } else
                                listener.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<AuctionDetailModel>> call, Throwable t) {
                        if (listener != null)
                            listener.onError();
                    }
                });
    }

    /**
     * 拍卖详情回调通知
     */
    public interface DetailListener {
        /**
         * 当详情加载成功时回调此函数
         *
         * @param data 详情载荷
         * @param timestamp 响应中的时间戳
         */
        void onSuccess(AuctionDetailModel data, long timestamp);

        /**
         * 当服务器返回 2100 时回调此函数
         */
        void onRemoved();

        /**
         * 当其他任何错误发生时回调此函数
         */
        void onError();
    }
}
