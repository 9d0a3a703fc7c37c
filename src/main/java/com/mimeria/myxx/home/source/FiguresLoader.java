/*
 * Pages through the craft section's figure sites as SiteListModel pages, using PagedLoader's
 * cursor, offset and page size.
 */
package com.mimeria.myxx.home.source;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.home.model.SiteListModel;
import com.mimeria.myxx.model.ApiResponse;

import retrofit2.Call;

/**
 * The figures (人物) of the craft section (/sites/articles).
 */
public class FiguresLoader extends PagedLoader<SiteListModel> {

    @Override
    protected Call<ApiResponse<SiteListModel>> request(String cursor, int offset, int limit) {
        return ApiClient.getArticles(cursor, offset, limit);
    }
}
