package com.mimeria.myxx.data;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.UnlockIdentifyJianbaoExamInfo;
import com.mimeria.myxx.util.ApiResponseUtil;

import java.net.HttpURLConnection;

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
                .a(new f.d_2<ApiResponse<UnlockIdentifyJianbaoExamInfo>>() {
                    @Override
                    public void a(f.b_2<ApiResponse<UnlockIdentifyJianbaoExamInfo>> call, f.l<ApiResponse<UnlockIdentifyJianbaoExamInfo>> response) {
                        if (HttpURLConnection.HTTP_OK == ApiResponseUtil.checkResponse(response)) {
                            if (listener!=null) {
                                listener.onSuccess(response.c().getData(), mode);
                            }
                        }
                        else {
                            a(call, (Throwable) null);
                        }
                    }

                    @Override
                    public void a(f.b_2<ApiResponse<UnlockIdentifyJianbaoExamInfo>> call, Throwable t) {
                        if (listener!=null) {
                            listener.onFailure();
                        }
                    }
                });
    }

}
