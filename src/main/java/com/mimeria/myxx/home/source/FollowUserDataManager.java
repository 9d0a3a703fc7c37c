package com.mimeria.myxx.home.source;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.home.model.FeedPage;
import com.mimeria.myxx.model.ApiResponse;

import retrofit2.Call;

/**
 * What a user follows (/users/{id}/follow_list), of one target type, optionally filtered by a
 * keyword.
 */
public class FollowUserDataManager extends PagedLoader<FeedPage> {

    private final int userId;
    private final String targetType;
    private String keyword;

    public FollowUserDataManager(int userId, String targetType) {
        this.userId = userId;
        this.targetType = targetType;
    }

    /**
     * Filters by keyword and loads the first page again.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        cancel();
        load();
    }

    @Override
    protected Call<ApiResponse<FeedPage>> request(String cursor, int offset, int limit) {
        return ApiClient.getFollowList(userId, cursor, offset, limit, targetType, keyword);
    }
}
