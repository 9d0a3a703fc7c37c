/*
 * Fetches live list data through Retrofit and passes it to the listener it inherits. isMine, fixed
 * at construction, chooses between the user's own lives and the general list. load and loadPage
 * both go through fetch with a page size of 10 and tag results with loadType 1 or 2. The caller
 * can then tell a fresh load from a further page.
 */
package com.mimeria.myxx.live.list;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.live.model.LiveListModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveListLoader extends CacheLoader<LiveListModel> {
    private boolean isMine;

    public LiveListLoader(boolean isMine) {
        this.isMine = isMine;
    }

    @Override
    public void load() {
        // Fresh load: no key, page 0, loadType 1.
        fetch(null, 0, 10, 1);
    }

    @Override
    public void loadPage(String key, int pageNum) {
        // Paging load: the caller's key and page number, loadType 2.
        fetch(key, pageNum, 10, 2);
    }

    @Override
    protected void fetch(String key, int pageNum, int pageSize, final int loadType) {
        Call<ApiResponse<LiveListModel>> call;
        // The same paging arguments go to either endpoint; only isMine picks which list is
        // fetched.
        if (isMine) {
            call = ApiClient.getMyLives(key, pageNum, pageSize);
        } else {
            call = ApiClient.getLiveList(key, pageNum, pageSize);
        }
        // The request runs asynchronously, and results arrive later through the listener rather
        // than as a return value.
        call.enqueue(new Callback<ApiResponse<LiveListModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<LiveListModel>> call, Response<ApiResponse<LiveListModel>> response) {
                // Any status other than 200 from checkResponse is sent to onFailure with a null
                // Throwable, so the listener sees the same onError as for a network failure.
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    // The listener may be unset when the response arrives, so it is checked before
                    // each callback.
                    if (listener != null) {
                        listener.onSuccess(response.body().getData(), loadType);
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<LiveListModel>> call, Throwable t) {
                if (listener != null) {
                    listener.onError();
                }
            }
        });
    }
}
