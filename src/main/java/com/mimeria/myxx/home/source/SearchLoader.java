package com.mimeria.myxx.home.source;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.search.result.UserCursorPage;
import com.mimeria.myxx.util.ApiResponseUtil;

import f.b_2;
import f.d_2;
import f.l;

public class SearchLoader extends CacheLoader<UserCursorPage> {

    @Override
    public void load() {
        fetch(null, 0, 10, 1);
    }

    @Override
    public void loadPage(String url, int pageIndex) {
        fetch(null, pageIndex, 10, 2);
    }

    @Override
    protected void fetch(String url, int pageToken, int pageSize, final int mode) {
        b_2<ApiResponse<UserCursorPage>> call = ApiClient.getAuctionList(pageToken, pageSize);
        call.a(new d_2<ApiResponse<UserCursorPage>>() {
            @Override
            public void a(b_2<ApiResponse<UserCursorPage>> call, l<ApiResponse<UserCursorPage>> response) {
                int code = ApiResponseUtil.checkResponse(response);
                if (200 == code) {
                    UserCursorPage page = response.c().getData();
                    if (null != listener) {
                        listener.onSuccess(page, mode);
                    }
                } else {
                    a(call, (Throwable) null);
                }
            }

            @Override
            public void a(b_2<ApiResponse<UserCursorPage>> call, Throwable t) {
                if (null != listener) {
                    listener.onFailure();
                }
            }
        });
    }
}
