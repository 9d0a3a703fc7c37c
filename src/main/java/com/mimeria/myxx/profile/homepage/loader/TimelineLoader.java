package com.mimeria.myxx.profile.homepage.loader;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.profile.homepage.model.FollowerPage;
import com.mimeria.myxx.util.ApiResponseUtil;

import f.b_2;
import f.d_2;
import f.l;

public class TimelineLoader extends CacheLoader<FollowerPage> {

    @Override
    public void load() {
        fetch(null, 0, 15, 1);
    }

    @Override
    public void loadPage(String lastObjectId, int createdAt) {
        fetch(lastObjectId, createdAt, 10, 2);
    }

    @Override
    protected void fetch(String lastObjectId, int createdAt, int page, final int mode) {
        ApiClient.getShopFollowers(lastObjectId, createdAt, page).a(new d_2<ApiResponse<FollowerPage>>() {
            @Override
            public void a(b_2<ApiResponse<FollowerPage>> call, l<ApiResponse<FollowerPage>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    if (listener != null) {
                        listener.onLoaded(response.c().getData(), mode);
                    }
                } else {
                    a(call, (Throwable) null);
                }
            }

            @Override
            public void a(b_2<ApiResponse<FollowerPage>> call, Throwable t) {
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });
    }
}
