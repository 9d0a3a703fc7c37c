/*
 * Pages the works of one exam, ten per page, through ApiClient.getWorks, and hands each WorkPage
 * to the inherited listener with mode 1 for the first page and 2 for later ones. Because it
 * extends the raw CacheLoader, the listener is untyped and receives the page as a plain value.
 */
package com.mimeria.myxx.data;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.WorkPage;
import com.mimeria.myxx.util.ApiResponseUtil;

import java.net.HttpURLConnection;

public class ScoreListLoader extends CacheLoader {

    private int examId;

    /**
     * The value is stored as examId and sent with every page request.
     */
    public ScoreListLoader(int myExamId) {
        this.examId = myExamId;
    }

    @Override
    public void load() {
        fetch(null, 0, 10, 1);
    }

    @Override
    public void loadPage(String token, int nextPageIndex) {
        fetch(token, nextPageIndex, 10, 2);
    }

    @Override
    protected void fetch(String token, int pageIndex, int pageSize, final int mode) {
        // Arguments go in the order token, page index, page size, then exam id; the other id-based
        // loaders here put the id first.
        ApiClient
                .getWorks(token, pageIndex, pageSize, examId)
                .enqueue(new retrofit2.Callback<ApiResponse<WorkPage>>() {
                    @Override
                    public void onResponse(retrofit2.Call<ApiResponse<WorkPage>> call, retrofit2.Response<ApiResponse<WorkPage>> response) {
                        if (HttpURLConnection.HTTP_OK == ApiResponseUtil.checkResponse(response)) {
                            if (listener!=null) {
                                listener.onSuccess(response.body().getData(), mode);
                            }
                        }
                        else {
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ApiResponse<WorkPage>> call, Throwable t) {
                        if (listener!=null) {
                            listener.onFailure();
                        }
                    }
                });
    }

}
