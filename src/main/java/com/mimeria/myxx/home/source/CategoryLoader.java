package com.mimeria.myxx.home.source;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.home.model.AlbumListResponse;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;

import f.b_2;
import f.d_2;
import f.l;

public class CategoryLoader extends CacheLoader<AlbumListResponse> {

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
    public void loadPage(String url, int pageIndex) {

    }

    @Override
    protected void fetch(String url, int pageToken, int pageSize, final int mode) {
        b_2<ApiResponse<AlbumListResponse>> call = ApiClient.getFeedList(categoryId, url, pageToken, pageSize);
        call.a(new d_2<ApiResponse<AlbumListResponse>>() {
            @Override
            public void a(b_2<ApiResponse<AlbumListResponse>> call, l<ApiResponse<AlbumListResponse>> response) {
                int code = ApiResponseUtil.checkResponse(response);
                if (200 == code) {
                    AlbumListResponse page = response.c().getData();
                    if (null != listener) {
                        listener.onSuccess(page, mode);
                    }
                } else {
                    a(call, (Throwable) null);
                }
            }

            @Override
            public void a(b_2<ApiResponse<AlbumListResponse>> call, Throwable t) {
                if (null != listener) {
                    listener.onFailure();
                }
            }
        });
    }
}
