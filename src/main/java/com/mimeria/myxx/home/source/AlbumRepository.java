/*
 * Pages through the current user's albums so a content can be collected into one; each page
 * reaches the listener as an AlbumListResponse.
 */
package com.mimeria.myxx.home.source;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.home.model.AlbumListResponse;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.AppPreferences;

import retrofit2.Call;

/**
 * The current user's albums (/sns/users/{id}/collections), to collect a content into.
 */
public class AlbumRepository extends PagedLoader<AlbumListResponse> {

    /**
     * Only forwards to setListener, so the callback gets every page and failure this loader
     * reports.
     */
    public void setLoadCallback(LoadCallback<AlbumListResponse> callback) {
        setListener(callback);
    }

    @Override
    protected Call<ApiResponse<AlbumListResponse>> request(String cursor, int offset, int limit) {
        // The user id is read on each request, so a different logged-in user takes effect from the
        // next page.
        return ApiClient.getUserCollections(AppPreferences.getCurrentUserId(), cursor, offset, limit);
    }
}
