package com.mimeria.myxx.data;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.NotificationList;
import com.mimeria.myxx.util.ApiResponseUtil;

import java.net.HttpURLConnection;

public class ItemPageLoader extends PageLoader {

    public ItemPageLoader() {
    }

    private String tag;

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void load() {
        fetch(0, 0, 10, 0);
    }

    public void loadPage(int categoryId, int nextPageIndex) {
        fetch(categoryId, nextPageIndex, 10, 1);
    }

    @Override
    protected void fetch(int categoryId, int pageIndex, int pageSize, final int mode) {
        ApiClient
            .getTagGroups(categoryId, pageIndex, pageSize, new String[]{})
            .a(new f.d_2<ApiResponse<NotificationList>>() {
                @Override
                public void a(f.b_2<ApiResponse<NotificationList>> call, f.l<ApiResponse<NotificationList>> response) {
                    if (HttpURLConnection.HTTP_OK == ApiResponseUtil.checkResponse(response)) {
                        NotificationList page = response.c().getData();
                        if (listener!=null) {
                            listener.onSuccess(page, mode);
                        }
                    }
                    else {
                        a(call, (Throwable) null);
                    }
                }

                @Override
                public void a(f.b_2<ApiResponse<NotificationList>> call, Throwable t) {
                    if (listener!=null) {
                        listener.onFailure();
                    }
                }
            });
    }
}
