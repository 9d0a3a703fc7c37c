package com.mimeria.myxx.home.source;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.home.model.AlbumListResponse;
import com.mimeria.myxx.model.ApiResponse;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * The recommended albums (/sns/collections). The server sends them in one list, so every further
 * page is empty.
 */
public class AlbumListLoader extends PagedLoader<AlbumListResponse> {

    @Override
    public void loadPage(String cursor, int nextPageIndex) {
        if (null != listener) {
            AlbumListResponse empty = new AlbumListResponse();
            empty.cursor = cursor;
            empty.collections = new ArrayList<>();
            listener.onSuccess(empty, 2);
        }
    }

    @Override
    protected Call<ApiResponse<AlbumListResponse>> request(String cursor, int offset, int limit) {
        return ApiClient.getCollections();
    }
}
