/*
 * Pages through appraisal requests in a fixed order and delivers them as JianbaoListModel pages
 * through PagedLoader.
 */
package com.mimeria.myxx.home.source;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.home.model.JianbaoListModel;
import com.mimeria.myxx.model.ApiResponse;

import retrofit2.Call;

/**
 * Appraisal requests (/sns/jianbao), in the given order.
 */
public class UnidentifiedLoader extends PagedLoader<JianbaoListModel> {

    private final int order;

    public UnidentifiedLoader(int order) {
        this.order = order;
    }

    @Override
    protected Call<ApiResponse<JianbaoListModel>> request(String cursor, int offset, int limit) {
        // The order goes out as its decimal string, and the last argument is always null here.
        return ApiClient.getJianbaoList(String.valueOf(order), cursor, offset, limit, null);
    }
}
