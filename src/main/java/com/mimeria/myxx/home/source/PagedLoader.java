/*
 * Base for loaders of one cursor-paged server list: subclasses build the call in request, and
 * fetch enqueues it and reports the result to the listener with a mode, 1 for the first page and 2
 * for a following page. The dirty flag is true while a call is in flight, and cancel stops the
 * latest call.
 */
package com.mimeria.myxx.home.source;

import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A loader over one paged server list: load gives the first page (mode 1), loadPage the page after
 * the cursor (mode 2).
 */
abstract class PagedLoader<T> extends CacheLoader<T> {

    /**
     * Number of items asked for per page.
     */
    protected static final int PAGE_SIZE = 20;

    /**
     * Holds only the latest call; each fetch replaces it, so cancel stops that call and no earlier
     * one.
     */
    private Call<ApiResponse<T>> request;

    protected abstract Call<ApiResponse<T>> request(String cursor, int offset, int limit);

    @Override
    public void load() {
        // A null cursor and offset 0 ask for the list from its start.
        fetch(null, 0, PAGE_SIZE, 1);
    }

    @Override
    public void loadPage(String cursor, int nextPageIndex) {
        // nextPageIndex is passed on as the offset of the request.
        fetch(cursor, nextPageIndex, PAGE_SIZE, 2);
    }

    @Override
    protected void fetch(String cursor, int offset, int limit, final int mode) {
        // Marks a load in flight; both callbacks set it back to false.
        dirty = true;
        request = request(cursor, offset, limit);
        request.enqueue(new Callback<ApiResponse<T>>() {
            @Override
            public void onResponse(Call<ApiResponse<T>> call, Response<ApiResponse<T>> response) {
                // Any result other than 200 from checkResponse takes the failure path.
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    dirty = false;
                    if (null != listener) {
                        listener.onSuccess(response.body().getData(), mode);
                    }
                } else {
                    // Runs the failure handling with a null throwable, so the listener hears
                    // onFailure as it does for a network error.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<T>> call, Throwable t) {
                dirty = false;
                // A cancelled call clears dirty but tells the listener nothing.
                if (!call.isCanceled() && null != listener) {
                    listener.onFailure();
                }
            }
        });
    }

    @Override
    public void cancel() {
        if (null != request) {
            request.cancel();
        }
    }
}
