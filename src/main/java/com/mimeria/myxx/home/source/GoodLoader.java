/*
 * Pages through appraisal results in a fixed order; PagedLoader drives the paging and delivers
 * ResultListModel pages.
 */
package com.mimeria.myxx.home.source;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.home.model.ResultListModel;
import com.mimeria.myxx.model.ApiResponse;

import retrofit2.Call;

/**
 * Appraisal results (/sns/results), in the given order.
 */
public class GoodLoader extends PagedLoader<ResultListModel> {

    private final int order;

    public GoodLoader(int order) {
        this.order = order;
    }

    @Override
    protected Call<ApiResponse<ResultListModel>> request(String cursor, int offset, int limit) {
        // The order is sent as its decimal string, for example 2 becomes "2".
        return ApiClient.getResults(String.valueOf(order), cursor, offset, limit);
    }
}
