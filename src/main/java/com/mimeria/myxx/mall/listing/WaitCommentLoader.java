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
    /**
     * Holds the latest request so cancel() can stop it; each fetch replaces it, so only the newest
     * call is reachable.
     */
    private f.b_2<ApiResponse<OrderItemWaitCommentTimelineModel>> pendingCall;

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
        pendingCall = ApiClient.getWaitCommentTimeline(cursor, pageIndex, pageSize);
        pendingCall.a(new f.d_2<ApiResponse<OrderItemWaitCommentTimelineModel>>() {
            @Override
            public void a(f.b_2<ApiResponse<OrderItemWaitCommentTimelineModel>> c, f.l<ApiResponse<OrderItemWaitCommentTimelineModel>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {

                    if (listener != null) {
                        listener.onLoaded(response.c().getData(), mode);
                    }
                } else {
                    a(c, (Throwable) null);
                }
            }

            @Override
            public void a(f.b_2<ApiResponse<OrderItemWaitCommentTimelineModel>> c, Throwable error) {
                // Failure is reported only while c.d() is false, the same check cancel() makes
                // before calling c().
                if (listener != null && !c.d()) {
                    listener.onLoadFailed();
                }
            }
        });
    }

    @Override
    public void cancel() {
        // The call is stopped and dropped only when d() is false; otherwise pendingCall is kept.
        // The base cancel runs after this in either case.
        if (pendingCall != null && !pendingCall.d()) {
            pendingCall.c();
            pendingCall = null;
        }
        super.cancel();
    }
}
