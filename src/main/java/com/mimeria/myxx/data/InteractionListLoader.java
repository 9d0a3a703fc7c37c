/*
 * Pages messages of one interaction kind, ten per page. The kind is a table name, translated once
 * in the constructor into the endpoint sent to ApiClient.getMessagesByType. load requests page 0
 * without a token as mode 1, loadPage forwards token and index as mode 2, and each MessageList or
 * failure goes to the inherited listener.
 */
package com.mimeria.myxx.data;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.MessageList;
import com.mimeria.myxx.util.ApiResponseUtil;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class InteractionListLoader extends CacheLoader<MessageList> {

    /**
     * Static, so every instance shares this map, and each constructor writes its entries again
     * before the lookup.
     */
    private static final Map<String, String> endpointNames = new HashMap<>();

    private String endpoint;

    public InteractionListLoader(String table) {
        endpointNames.put("", "jianbaos");
        endpointNames.put("comment", "comments");
        endpointNames.put("like", "likes");
        endpointNames.put("", "");
        // A table that is not among the keys makes get return null, and that null endpoint is
        // passed to the request unchanged; "comment" becomes "comments" and "like" becomes
        // "likes".
        endpoint = endpointNames.get(table);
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
        ApiClient
                .getMessagesByType(endpoint, token, pageIndex, pageSize)
                .enqueue(new retrofit2.Callback<ApiResponse<MessageList>>() {
                    @Override
                    public void onResponse(retrofit2.Call<ApiResponse<MessageList>> call, retrofit2.Response<ApiResponse<MessageList>> response) {
                        if (HttpURLConnection.HTTP_OK == ApiResponseUtil.checkResponse(response)) {
                            MessageList page = response.body().getData();
                            if (listener!=null) {
                                listener.onSuccess(page, mode);
                            }
                        }
                        else {
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ApiResponse<MessageList>> call, Throwable t) {
                        if (listener!=null) {
                            listener.onFailure();
                        }
                    }
                });
    }

}
