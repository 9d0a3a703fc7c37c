/*
 * Pages through suggested accounts to follow. load requests page 0 with mode 1, and loadPage
 * requests the given page index with mode 2, both ten per page. Each UserCursorPage result goes to
 * the base class's listener, and non-200 codes or network errors call its onFailure.
 */
package com.mimeria.myxx.home.source;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.search.result.UserCursorPage;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchLoader extends CacheLoader<UserCursorPage> {

    @Override
    public void load() {
        fetch(null, 0, 10, 1);
    }

    @Override
    public void loadPage(String cursor, int pageIndex) {
        // The cursor is dropped because suggestFollows takes only a page index and size.
        fetch(null, pageIndex, 10, 2);
    }

    @Override
    protected void fetch(String cursor, int pageIndex, int pageSize, final int mode) {
        // The cursor parameter is not used; paging rests on pageIndex alone.
        Call<ApiResponse<UserCursorPage>> call = ApiClient.suggestFollows(pageIndex, pageSize);
        call.enqueue(new Callback<ApiResponse<UserCursorPage>>() {
            @Override
            public void onResponse(Call<ApiResponse<UserCursorPage>> call, Response<ApiResponse<UserCursorPage>> response) {
                int code = ApiResponseUtil.checkResponse(response);
                if (200 == code) {
                    UserCursorPage page = response.body().getData();
                    if (null != listener) {
                        listener.onSuccess(page, mode);
                    }
                } else {
                    // Reuses the failure path with a null Throwable.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<UserCursorPage>> call, Throwable t) {
                if (null != listener) {
                    listener.onFailure();
                }
            }
        });
    }
}
