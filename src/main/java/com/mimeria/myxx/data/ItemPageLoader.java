/*
 * Pages the notification list with ApiClient.getMessages, keyed by the last item's id rather than
 * by a token, ten per page. Each NotificationList, or a failure, goes to the PageListener from
 * PageLoader.
 */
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
        // Unlike the CacheLoader subclasses, the first page uses mode 0 and lastId 0, and loadPage
        // uses mode 1, so a shared listener must not assume the 1 and 2 convention.
        fetch(0, 0, 10, 0);
    }

    public void loadPage(int lastId, int nextPageIndex) {
        fetch(lastId, nextPageIndex, 10, 1);
    }

    @Override
    protected void fetch(int lastId, int pageIndex, int pageSize, final int mode) {
        ApiClient
            .getMessages(lastId, pageIndex, pageSize, new String[]{})
            .enqueue(new retrofit2.Callback<ApiResponse<NotificationList>>() {
                @Override
                public void onResponse(retrofit2.Call<ApiResponse<NotificationList>> call, retrofit2.Response<ApiResponse<NotificationList>> response) {
                    if (HttpURLConnection.HTTP_OK == ApiResponseUtil.checkResponse(response)) {
                        NotificationList page = response.body().getData();
                        if (listener!=null) {
                            listener.onSuccess(page, mode);
                        }
                    }
                    else {
                        onFailure(call, null);
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ApiResponse<NotificationList>> call, Throwable t) {
                    if (listener!=null) {
                        listener.onFailure();
                    }
                }
            });
    }
}
