package com.mimeria.myxx.home.source;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.home.model.FeedPage;
import com.mimeria.myxx.model.ApiResponse;

import retrofit2.Call;

/**
 * The recommend feed of the discover page (/cms/hot, source "recommend"). refresh first delivers
 * the page the list cached last time (mode 0); loadLatest and loadNewer bring entries above the
 * list (mode 1), loadPage the page below it (mode 2).
 */
public class HomeRecommendDataManager extends PagedLoader<FeedPage> {

    private static final String CACHE_FILE = "multi_timeline_home_recommend.cache";

    private String direction = "";

    @Override
    public void refresh() {
        dirty = true;
        deliverFromCache(CACHE_FILE, FeedPage.class);
    }

    @Override
    public void load() {
        loadLatest();
    }

    public void loadLatest() {
        direction = "down";
        fetch(null, 0, PAGE_SIZE, 1);
    }

    /**
     * Entries newer than the page that gave cursor.
     */
    public void loadNewer(String cursor) {
        direction = "down";
        fetch(cursor, 0, PAGE_SIZE, 1);
    }

    /**
     * The page below the one that gave cursor; without a cursor no page has arrived yet, so there
     * is nothing to page from.
     */
    @Override
    public void loadPage(String cursor, int nextPageIndex) {
        if (cursor == null) {
            return;
        }
        direction = "";
        fetch(cursor, nextPageIndex, PAGE_SIZE, 2);
    }

    @Override
    protected Call<ApiResponse<FeedPage>> request(String cursor, int offset, int limit) {
        return ApiClient.getHotPromotesPaged(cursor, direction, "recommend", offset, limit);
    }
}
