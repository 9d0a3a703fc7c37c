/*
 * Pages the hot promote timeline for one feed type. Each fetch sets the base class's dirty flag
 * and sends getHotPromotesPaged with the current direction. The flag is cleared when a response
 * arrives or when a failure other than a cancel is reported. load fetches the first page in the
 * "down" direction with mode 1, and loadPage fetches a cursor page with an empty direction and
 * mode 2. cancel stops the pending request, calls the listener's onError, and clears the flag
 * itself.
 */
package com.mimeria.myxx.home.source;

import com.mimeria.helper.AppContext;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.home.model.FeedPage;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 时间流接口
 */

public class TimelineLoader extends CacheLoader<FeedPage> {

    private Call<ApiResponse<FeedPage>> request;
    /**
     * Sent as the feed type of every request.
     */
    private String feedType;
    /**
     * Set by load or loadPage just before fetch reads it.
     */
    private String direction;
    private String sourceName;

    public TimelineLoader(String type, String source) {
        super();
        this.feedType = type;
        this.sourceName = source;
    }

    @Override
    public void refresh() {
        // refresh always goes to the network and never reads a cache.
        dirty = true;
        load();
    }

    @Override
    public void load() {
        direction = "down";
        fetch(null, 0, 10, 1);
    }

    @Override
    public void loadPage(String cursor, int pageIndex) {
        direction = "";
        fetch(cursor, pageIndex, 10, 2);

        updateCache(pageIndex);
    }

    @Override
    protected void fetch(String cursor, int pageIndex, int pageSize, final int mode) {
        // Set before the request so that dirty is true while a call is in flight.
        dirty = true;
        request = ApiClient.getHotPromotesPaged(cursor, direction, feedType, pageIndex, pageSize);
        request.enqueue(new Callback<ApiResponse<FeedPage>>() {
            @Override
            public void onResponse(Call<ApiResponse<FeedPage>> call, Response<ApiResponse<FeedPage>> response) {
                int code = ApiResponseUtil.checkResponse(response);
                if (200 == code) {
                    FeedPage page = response.body().getData();
                    if (null != listener) {
                        listener.onSuccess(page, mode);
                    }
                } else {
                    onFailure(call, null);
                }
                // Cleared after both success and non-200 codes, since the latter calls onFailure
                // with a call that was not canceled.
                dirty = false;
            }

            @Override
            public void onFailure(Call<ApiResponse<FeedPage>> call, Throwable t) {
                // A canceled call also reaches onFailure. It is skipped here because cancel has
                // already called onError and cleared dirty, so the listener hears about the cancel
                // only once.
                if (call == null || !call.isCanceled()){
                    if (null != listener) {
                        listener.onFailure();
                    }
                    dirty = false;
                }
            }
        });
    }


    @Override
    public void cancel() {
        if (null != request) {
            request.cancel();
            if (null != this.listener) {
                // Listeners get onError for a cancel and onFailure for a failed request.
                listener.onError();
            }
            this.dirty = false;
        }
    }

    private void updateCache(int nextIndex) {
        AppContext.getInstance();
        // 目前不写入任何缓存
        if ("".equals(feedType) || "new".equals(feedType) || "follow".equals(feedType)
                || !"recommend".equals(feedType) || nextIndex == 10 || nextIndex != 20) {
        }
    }

}
