package com.mimeria.myxx.profile.homepage.loader;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.home.model.FeedPage;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;

import f.b_2;
import f.d_2;
import f.l;

import java.util.List;

public class FilteredHomeLoader extends CacheLoader<FeedPage> {

    private final int categoryId;
    private final List<String> tags;
    private final String filter;

    public FilteredHomeLoader(int categoryId, List<String> tags, String filter) {
        this.categoryId = categoryId;
        this.tags = tags;
        this.filter = filter;
    }

    @Override
    public void load() {
        fetch(null, 0, 10, 1);
    }

    @Override
    public void loadPage(String lastObjectId, int createdAt) {
        fetch(lastObjectId, createdAt, 10, 2);
    }

    @Override
    protected void fetch(String lastObjectId, int createdAt, int page, final int mode) {
        ApiClient.getCommentList(categoryId, tags, filter, lastObjectId, createdAt, page).a(new d_2<ApiResponse<FeedPage>>() {
            @Override
            public void a(b_2<ApiResponse<FeedPage>> call, l<ApiResponse<FeedPage>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    if (listener != null) {
                        listener.onLoaded(response.c().getData(), mode);
                    }
                } else {
                    a(call, (Throwable) null);
                }
            }

            @Override
            public void a(b_2<ApiResponse<FeedPage>> call, Throwable t) {
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });
    }
}
