/*
 * Runs a paged search built from a SearchParams object through ApiClient.getShops and hands each
 * ShopPage to the listener inherited from CacheLoader. Both load and loadPage call fetch with a
 * fixed limit of 10 and a mode tag. The tag is 1 for the first page and 2 for later pages, and
 * onSuccess passes it back unchanged so the listener can tell a fresh list from an appended one. A
 * non-OK check and a transport failure both end in listener.onError.
 */
package com.mimeria.myxx.search.loader;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.ShopPage;
import com.mimeria.myxx.search.result.SearchParams;
import com.mimeria.myxx.util.ApiResponseUtil;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductSearchLoader extends CacheLoader<ShopPage> {

    /**
     * Not copied: fetch reads its fields on every call, so a later setConfig also changes the
     * query for the next page.
     */
    private SearchParams config;

    public ProductSearchLoader(SearchParams config){
        setConfig(config);
    }

    public void setConfig(SearchParams config) {
        this.config =  config;
    }

    @Override
    public void load() {
        fetch(null, 0,  10, 1);
    }

    @Override
    public void loadPage(String cursor, int offset){
        fetch(cursor, offset,  10, 2);
    }

    @Override
    protected void fetch(String cursor, int offset, int limit,final int mode){
        ApiClient.getShops(this.config.keyword,
                this.config.region,
                this.config.preferredShop,
                this.config.orderBy,
                cursor, offset, limit, this.config.brandShop)
                .enqueue(new Callback<ApiResponse<ShopPage>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<ShopPage>> call, Response<ApiResponse<ShopPage>> response) {
                        // Only an exact HTTP_OK from checkResponse lets the body through. Any
                        // other code is sent into onFailure with a null Throwable, so both failure
                        // paths report the same way.
                        if(HttpURLConnection.HTTP_OK == ApiResponseUtil.checkResponse(response)){
                            // The listener is read when the response arrives, not when the request
                            // is queued, so a listener cleared in between gets no callback.
                            if (listener!=null) {
                                listener.onSuccess(response.body().getData(), mode);
                            }
                        }else {
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<ShopPage>> call, Throwable t) {
                        if (listener!=null) {
                            listener.onError();
                        }
                    }
                });
    }

}
