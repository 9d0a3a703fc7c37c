/*
 * Fetches pages of a feed filtered by category, tag list and filter string, and hands each page to
 * the CacheLoader listener. load asks for the first page with no cursor (mode 1). loadPage passes
 * the caller's cursor and page index (mode 2). Both use a page size of 10.
 */
package com.mimeria.myxx.profile.homepage.loader;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.home.model.FeedPage;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class FilteredHomeLoader extends CacheLoader<FeedPage> {

    private final int categoryId;
    /**
     * The caller's list is stored by reference, not copied, so later changes to it by the caller
     * show up in later requests.
     */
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
    public void loadPage(String cursor, int pageIndex) {
        fetch(cursor, pageIndex, 10, 2);
    }

    @Override
    protected void fetch(String cursor, int pageIndex, int pageSize, final int mode) {
        // The three filter fields are fixed at construction and sent unchanged with every page
        // request.
        ApiClient.getUserSns(categoryId, tags, filter, cursor, pageIndex, pageSize).enqueue(new Callback<ApiResponse<FeedPage>>() {
            @Override
            public void onResponse(Call<ApiResponse<FeedPage>> call, Response<ApiResponse<FeedPage>> response) {
                // A check result other than 200 is sent through onFailure with a null throwable,
                // so the listener gets onFailure for both failed and unsuccessful responses.
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    if (listener != null) {
                        listener.onSuccess(response.body().getData(), mode);
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<FeedPage>> call, Throwable t) {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }
}
