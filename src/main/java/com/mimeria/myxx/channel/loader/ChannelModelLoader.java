package com.mimeria.myxx.channel.loader;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.channel.model.ChannelModel;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.AppPreferences;

import f.b_2;
import f.d_2;
import f.l;

/**
 * @解释: 请求版块列表数据
 */
public class ChannelModelLoader extends CacheLoader<ChannelModel> {

    private b_2<ApiResponse<ChannelModel>> request;

    /**
     * Refresh restarts from the first page through load.
     */
    @Override
    public void refresh() {
        load();
    }

    @Override
    public void load() {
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

        // The paging arguments are ignored; every call fetches the whole channel list.
        request = ApiClient.getChannelList();

        request.a(new d_2<ApiResponse<ChannelModel>>() {
            @Override
            public void a(b_2<ApiResponse<ChannelModel>> call, l<ApiResponse<ChannelModel>> response) {
                int errorCode = ApiResponseUtil.checkResponse(response);

                if (200 == errorCode) {
                    ChannelModel data = response.c().getData();
                    // Only a non-null list is cached, but the listener still receives null data on
                    // a 200.
                    if (data != null) {
                        AppPreferences.saveChannelTypes(data);
                    }
                    if (listener != null) {
                        listener.onLoadSuccess(data, loadType);
                    }
                } else {
                    a(call, (Throwable) null);
                }
                // Cleared on both branches; on the error branch the failure handler may already
                // have cleared it.
                dirty = false;
            }

            @Override
            public void a(b_2<ApiResponse<ChannelModel>> call, Throwable t) {
                // 请求被取消时，什么也不做
                if (call == null || !call.d()) {
                    if (listener != null) {
                        listener.onLoadFailure();
                    }
                    dirty = false;
                }
            }
        });
    }

    @Override
    public void cancel() {
        // Acts only on an existing request whose d() is false, so onLoadCancel fires at most once
        // per request.
        if (request != null && !request.d()) {
            request.c();

            if (listener != null) {
                listener.onLoadCancel();
            }

            dirty = false;
        }
    }
}
