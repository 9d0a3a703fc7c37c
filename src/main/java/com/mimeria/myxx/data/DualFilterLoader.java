/*
 * Pages a master list filtered by keyword and ordered by orderBy, ten items per page, and reports
 * each page to the inherited listener with mode 1 for the first page and 2 for later ones. Either
 * setter can store its value and immediately reload page one, so setting both with autoLoad true
 * sends two requests. The latest request is kept so that cancel can stop it.
 */
package com.mimeria.myxx.data;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.MasterListModel;
import com.mimeria.myxx.util.ApiResponseUtil;

import java.net.HttpURLConnection;

public class DualFilterLoader extends CacheLoader<MasterListModel> {

    private String keyword;
    private String orderBy;

    public void setOrderBy(String orderBy, boolean autoLoad) {
        this.orderBy = orderBy;
        if (autoLoad) {
            load();
        }
    }

    public void setKeyword(String keyword, boolean autoLoad) {
        this.keyword = keyword;
        if (autoLoad) {
            load();
        }
    }

    @Override
    public void load() {
        fetch(null, 0, 10, 1);
    }

    @Override
    public void loadPage(String token, int nextPageIndex) {
        fetch(token, nextPageIndex, 10, 2);
    }

    /**
     * Only the most recent fetch is held; starting another replaces it, so cancel can stop just
     * that one, and an earlier call can still deliver.
     */
    private retrofit2.Call<ApiResponse<MasterListModel>> request;

    @Override
    protected void fetch(String token, int pageIndex, int pageSize, final int mode) {
        request = ApiClient.getJianbaoMasterList(orderBy, keyword, token, pageIndex, pageSize);
        request.enqueue(new retrofit2.Callback<ApiResponse<MasterListModel>>() {
                @Override
                public void onResponse(retrofit2.Call<ApiResponse<MasterListModel>> call, retrofit2.Response<ApiResponse<MasterListModel>> response) {
                    if (HttpURLConnection.HTTP_OK == ApiResponseUtil.checkResponse(response)) {
                        MasterListModel data = response.body().getData();
                        if (listener!=null) {
                            listener.onSuccess(data, mode);
                        }
                    }
                    else {
                        if (listener!=null) {
                            listener.onFailure();
                        }
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ApiResponse<MasterListModel>> call, Throwable t) {
                    if (listener!=null) {
                        listener.onFailure();
                    }
                }
            });
    }

    @Override
    public void cancel() {
        super.cancel();
        // request stays null until the first fetch, so cancel before any load does nothing beyond
        // the base no-op.
        if (request!=null && !request.isCanceled()) {
            request.cancel();
        }
    }
}
