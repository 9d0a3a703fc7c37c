/*
 * Fetches a shop's comment pages through ApiClient and hands each result to the listener inherited
 * from CacheLoader. Each result is tagged with a mode that tells a first load (1) from a next page
 * (2). setFilter only changes the fields read by the next fetch, so a new filter takes effect on
 * the next load or loadPage call.
 */
package com.mimeria.myxx.shop.comment.presenter;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.shop.comment.model.ShopCommentPage;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads a shop's comments ten at a time, in the given order (orderBy) and filtered by an optional with-pictures flag.
 */
public class ShopCommentPresenter extends CacheLoader<ShopCommentPage> {
    private int shopId;
    private String orderBy;
    /**
     * This stays null until setFilter is called, and it is passed to the API as it is.
     */
    private Boolean withPictures;

    public ShopCommentPresenter(int shopId) {
        this.shopId = shopId;
        this.orderBy = "all";
    }

    public void setFilter(String orderBy, Boolean withPictures) {
        this.orderBy = orderBy;
        this.withPictures = withPictures;
    }

    @Override
    public void load() {
        // A fresh load starts with no cursor, at offset 0.
        fetch(null, 0, 10, 1);
    }

    @Override
    public void loadPage(String cursor, int count) {
        fetch(cursor, count, 10, 2);
    }

    @Override
    protected void fetch(String cursor, int from, int limit, final int mode) {
        Call<ApiResponse<ShopCommentPage>> call = ApiClient.getShopComments(shopId, withPictures, orderBy, cursor, from, limit);
        call.enqueue(new Callback<ApiResponse<ShopCommentPage>>() {
            @Override
            public void onResponse(Call<ApiResponse<ShopCommentPage>> call, Response<ApiResponse<ShopCommentPage>> response) {
                // Any code other than 200 is routed to onFailure with a null Throwable, so the
                // listener sees one error path for both bad responses and failed calls. With no
                // listener set, results are dropped.
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    if (listener != null) {
                        ShopCommentPage page = response.body().getData();
                        listener.onSuccess(page, mode);
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<ShopCommentPage>> call, Throwable t) {
                if (listener != null) {
                    listener.onError();
                }
            }
        });
    }
}
