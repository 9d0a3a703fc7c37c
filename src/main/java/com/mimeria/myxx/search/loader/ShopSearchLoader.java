/*
 * Runs a paged keyword search through ApiClient.searchUsers and passes each UserCursorPage to the
 * inherited listener. load asks for the first 10 results with no cursor and mode 1. loadPage
 * forwards the caller's cursor and offset with mode 2, and onSuccess passes the mode back
 * unchanged. A non-OK check and a network failure both end in a single listener.onError call.
 */
package com.mimeria.myxx.search.loader;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.search.result.UserCursorPage;
import com.mimeria.myxx.util.ApiResponseUtil;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopSearchLoader extends CacheLoader<UserCursorPage> {

    /**
     * Final and set only in the constructor, so every page this loader fetches uses the same
     * keyword.
     */
    private final String keyword;

    public ShopSearchLoader(String keyword){
        this.keyword = keyword;
    }

    @Override
    public void load() {
        fetch(null, 0,  10, 1);
    }

    @Override
    public void loadPage(String cursor, int offset) {
        fetch(cursor, offset,  10, 2);
    }

    @Override
    protected void fetch(String cursor, int offset, int limit, final int mode){
        ApiClient.searchUsers(this.keyword,
                cursor, offset, limit)
                .enqueue(new Callback<ApiResponse<UserCursorPage>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<UserCursorPage>> call, Response<ApiResponse<UserCursorPage>> response) {
                        // Only an exact HTTP_OK reaches the body. Other codes reuse onFailure with
                        // a null Throwable, which that method ignores.
                        if(HttpURLConnection.HTTP_OK == ApiResponseUtil.checkResponse(response)){
                            if (listener!=null) {
                                listener.onSuccess(response.body().getData(), mode);
                            }
                        }else {
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<UserCursorPage>> call, Throwable t) {
                        if (listener!=null) {
                            listener.onError();
                        }
                    }
                });
    }


}
