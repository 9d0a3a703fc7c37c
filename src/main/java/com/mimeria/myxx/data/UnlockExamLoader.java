/*
 * Loads a single UnlockIdentifyJianbaoExamInfo through ApiClient.getAppraisalExamInfo and passes
 * it to the inherited listener with mode 1. fetch ignores token, page index and page size, so
 * every call asks for the same data.
 */
package com.mimeria.myxx.data;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.UnlockIdentifyJianbaoExamInfo;
import com.mimeria.myxx.util.ApiResponseUtil;

import java.net.HttpURLConnection;

/**
 * Extends the raw CacheLoader, so the listener takes the exam info as an untyped value.
 */
public class UnlockExamLoader extends CacheLoader {

    @Override
    public void load() {
        fetch(null, 0, 10, 1);
    }

    @Override
    public void loadPage(String token, int nextPageIndex) {
    }

    @Override
    protected void fetch(String token, int pageIndex, int pageSize, final int mode) {
        ApiClient
                .getAppraisalExamInfo()
                .enqueue(new retrofit2.Callback<ApiResponse<UnlockIdentifyJianbaoExamInfo>>() {
                    @Override
                    public void onResponse(retrofit2.Call<ApiResponse<UnlockIdentifyJianbaoExamInfo>> call, retrofit2.Response<ApiResponse<UnlockIdentifyJianbaoExamInfo>> response) {
                        if (HttpURLConnection.HTTP_OK == ApiResponseUtil.checkResponse(response)) {
                            if (listener!=null) {
                                listener.onSuccess(response.body().getData(), mode);
                            }
                        }
                        else {
                            // A non-OK result reuses the callback's onFailure with a null
                            // Throwable, so the listener gets onFailure for both kinds of failure.
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ApiResponse<UnlockIdentifyJianbaoExamInfo>> call, Throwable t) {
                        if (listener!=null) {
                            listener.onFailure();
                        }
                    }
                });
    }

}
