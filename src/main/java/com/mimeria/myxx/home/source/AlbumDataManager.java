/*
 * Pages through the contents of one album; PagedLoader supplies cursor, offset and a page size of
 * 20 and delivers each FeedPage to its listener.
 */
package com.mimeria.myxx.home.source;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.home.model.FeedPage;
import com.mimeria.myxx.model.ApiResponse;

import retrofit2.Call;

/**
 * The contents collected in one album (/sns/collections/{id}/contents).
 */
public class AlbumDataManager extends PagedLoader<FeedPage> {

    /**
     * Set once at construction; every page request of this loader uses this album.
     */
    private final int albumId;

    public AlbumDataManager(int albumId) {
        this.albumId = albumId;
    }

    @Override
    protected Call<ApiResponse<FeedPage>> request(String cursor, int offset, int limit) {
        return ApiClient.getCollectionContents(albumId, cursor, offset, limit);
    }
}
