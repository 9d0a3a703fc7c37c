/*
 * Fetches a user's collections for one category in a single request. load asks for index 0 with no
 * cursor and Integer.MAX_VALUE as the page size, so one call requests every item, and loadPage has
 * an empty body. The AlbumListResponse goes to the base class's listener with mode 1. A non-200
 * code or a network failure calls the listener's onFailure instead.
 */
package com.mimeria.myxx.home.source;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.home.model.AlbumListResponse;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryLoader extends CacheLoader<AlbumListResponse> {

    /**
     * Passed as the first argument to getUserCollections on every fetch.
     */
    private int categoryId;

    public CategoryLoader(int id) {
        super();
        this.categoryId = id;
    }

    @Override
    public void load() {
        fetch(null, 0, Integer.MAX_VALUE, 1);
    }

    @Override
    public void loadPage(String cursor, int pageIndex) {

    }

    @Override
    protected void fetch(String cursor, int pageIndex, int pageSize, final int mode) {
        Call<ApiResponse<AlbumListResponse>> call = ApiClient.getUserCollections(categoryId, cursor, pageIndex, pageSize);
        call.enqueue(new Callback<ApiResponse<AlbumListResponse>>() {
            @Override
            public void onResponse(Call<ApiResponse<AlbumListResponse>> call, Response<ApiResponse<AlbumListResponse>> response) {
                int code = ApiResponseUtil.checkResponse(response);
                if (200 == code) {
                    AlbumListResponse page = response.body().getData();
                    if (null != listener) {
                        listener.onSuccess(page, mode);
                    }
                } else {
                    // Non-200 codes reuse the failure path with a null Throwable, which is never
                    // read.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<AlbumListResponse>> call, Throwable t) {
                if (null != listener) {
                    listener.onFailure();
                }
            }
        });
    }
}
