/*
 * Runs a paged search through ApiClient.searchCatalogByKey for a keyword and an optional verified
 * filter, handing each FeedPage to the inherited listener. Both entry points call fetch with a
 * limit of 10, using mode 1 for the first page and 2 for later ones, and onSuccess passes the mode
 * back. A non-OK check and a transport error both end in listener.onError.
 */
package com.mimeria.myxx.search.loader;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.home.model.FeedPage;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserSearchLoader extends CacheLoader<FeedPage> {
    private String keyword;
    /**
     * Boxed, so it stays null until setVerifiedOnly runs and is passed to searchCatalogByKey as
     * null until then. Once set, it can never go back to null.
     */
    private Boolean verifiedOnly;

    public UserSearchLoader(String keyword){
        this.keyword = keyword;
    }

    public void setVerifiedOnly(boolean value){
        this.verifiedOnly = value;
    }

    @Override
    public void load() {
        fetch(null, 0,  10, 1);
    }

    @Override
    public void loadPage(String cursor, int offset) {
        fetch(cursor, offset,  10, 2);
    }

    @Override
    protected void fetch(String cursor, int offset, int limit,final int mode) {
        ApiClient.searchCatalogByKey(this.keyword, this.verifiedOnly, cursor, offset, limit)
                .enqueue(new Callback<ApiResponse<FeedPage>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<FeedPage>> call, Response<ApiResponse<FeedPage>> response) {
                        // Any status other than HTTP_OK goes through onFailure with a null
                        // Throwable, the same path a network error takes.
                        if(HttpURLConnection.HTTP_OK == ApiResponseUtil.checkResponse(response)){
                            if (listener!=null) {
                                // The listener is checked when the response arrives, so a listener
                                // cleared after the request was queued gets nothing.
                                listener.onSuccess(response.body().getData(), mode);
                            }
                        }else {
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<FeedPage>> call, Throwable t) {
                        if (listener!=null) {
                            listener.onError();
                        }
                    }
                });
    }

}
