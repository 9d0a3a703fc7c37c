/*
 * Pages through the contents one user likes; PagedLoader drives the paging and delivers each
 * FeedPage to the listener.
 */
package com.mimeria.myxx.home.source;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.home.model.FeedPage;
import com.mimeria.myxx.model.ApiResponse;

import retrofit2.Call;

/**
 * The contents a user likes (/users/{id}/like_list).
 */
public class LikeDataManager extends PagedLoader<FeedPage> {

    private final int userId;

    public LikeDataManager(int userId) {
        this.userId = userId;
    }

    @Override
    protected Call<ApiResponse<FeedPage>> request(String cursor, int offset, int limit) {
        // The last argument is always null here.
        return ApiClient.getLikeList(userId, cursor, offset, limit, null);
    }
}
