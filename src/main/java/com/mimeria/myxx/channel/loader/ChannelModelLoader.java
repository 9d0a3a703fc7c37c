/*
 * Cache-aware loader for the channel list. load and refresh issue a first-page fetch, and loadPage
 * issues a next-page fetch. Each fetch calls getChannelList, saves any returned data to
 * preferences and reports to the inherited listener. The inherited dirty flag is true while a
 * request is pending and reset when it ends or is cancelled.
 */
package com.mimeria.myxx.channel.loader;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.channel.model.ChannelModel;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.AppPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @解释: 请求版块列表数据
 */
public class ChannelModelLoader extends CacheLoader<ChannelModel> {

    /**
     * The most recent request; cancel acts only on this one.
     */
    private Call<ApiResponse<ChannelModel>> request;

    @Override
    public void refresh() {
        // A refresh is the same as a first-page load.
        load();
    }

    @Override
    public void load() {
        // loadType 1 marks a first-page load and 2 a next page; it is passed unchanged to
        // listener.onSuccess.
        final String lastScore = "";
        final int lastId = 0;
        final int limit = 10;
        final int loadType = 1;

        fetch(lastScore, lastId, limit, loadType);
    }

    @Override
    public void loadPage(String lastScore, int lastId) {
        final int limit = 10;
        final int loadType = 2;

        fetch(lastScore, lastId, limit, loadType);
    }

    @Override
    protected void fetch(String lastScore, int lastId, int limit, final int loadType) {
        dirty = true;

        // The paging arguments are not sent, because getChannelList takes none, so load and
        // loadPage issue the same request.
        request = ApiClient.getChannelList();

        request.enqueue(new Callback<ApiResponse<ChannelModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<ChannelModel>> call, Response<ApiResponse<ChannelModel>> response) {
                int errorCode = ApiResponseUtil.checkResponse(response);

                if (200 == errorCode) {
                    ChannelModel data = response.body().getData();
                    if (data != null) {
                        // A non-null result is cached in preferences, where both channel-selection
                        // screens read it.
                        AppPreferences.saveChannelTypes(data);
                    }
                    if (listener != null) {
                        listener.onSuccess(data, loadType);
                    }
                } else {
                    // A non-200 code goes to onFailure with a call that is not cancelled, which
                    // reports listener.onFailure and resets dirty.
                    onFailure(call, null);
                }
                dirty = false;
            }

            @Override
            public void onFailure(Call<ApiResponse<ChannelModel>> call, Throwable t) {
                // 请求被取消时，什么也不做
                if (call == null || !call.isCanceled()) {
                    if (listener != null) {
                        listener.onFailure();
                    }
                    dirty = false;
                }
            }
        });
    }

    @Override
    public void cancel() {
        // Acts only on an existing request whose isCanceled() is false, so onError fires at most once
        // per request.
        if (request != null && !request.isCanceled()) {
            request.cancel();

            if (listener != null) {
                // A cancel is reported through onError, separately from the onFailure used for
                // failed requests.
                listener.onError();
            }

            dirty = false;
        }
    }
}
