/*
 * Pages through the order items awaiting a comment from ApiClient.getWaitCommentTimeline, ten per
 * request, and keeps the latest call in pendingCall so it can be stopped. load() asks for the
 * first page, and loadPage() asks for the page named by the caller's cursor and index. Results
 * reach the inherited listener with mode 1 or 2. cancel() stops and forgets a call that is still
 * running before the inherited cancel runs, and a cancelled call's failure is not reported.
 */
package com.mimeria.myxx.mall.listing;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.mall.model.OrderItemWaitCommentTimelineModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;

/**
 * 待评价列表的拉取
 */
public class WaitCommentLoader extends CacheLoader<OrderItemWaitCommentTimelineModel> {
    private retrofit2.Call<ApiResponse<OrderItemWaitCommentTimelineModel>> pendingCall;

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
        // Each fetch replaces pendingCall, so cancel() reaches only the newest request.
        pendingCall = ApiClient.getWaitCommentTimeline(cursor, pageIndex, pageSize);
        pendingCall.enqueue(new retrofit2.Callback<ApiResponse<OrderItemWaitCommentTimelineModel>>() {
            @Override
            public void onResponse(retrofit2.Call<ApiResponse<OrderItemWaitCommentTimelineModel>> c, retrofit2.Response<ApiResponse<OrderItemWaitCommentTimelineModel>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {

                    if (listener != null) {
                        listener.onSuccess(response.body().getData(), mode);
                    }
                } else {
                    // A non-200 status goes through onFailure, where the cancelled check applies
                    // too.
                    onFailure(c, null);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ApiResponse<OrderItemWaitCommentTimelineModel>> c, Throwable error) {
                // Failure is reported only while c.isCanceled() is false, the same check cancel() makes
                // before calling c().
                if (listener != null && !c.isCanceled()) {
                    listener.onFailure();
                }
            }
        });
    }

    @Override
    public void cancel() {
        if (pendingCall != null && !pendingCall.isCanceled()) {
            pendingCall.cancel();
            // Cleared so a second cancel() finds nothing to stop.
            pendingCall = null;
        }
        super.cancel();
    }
}
