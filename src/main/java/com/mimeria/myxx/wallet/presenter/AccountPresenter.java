/*
 * Fetches withdrawal accounts through ApiClient.getAccounts, twenty per request, and passes each
 * page or a failure to the listener inherited from CacheLoader. The mode given to fetch is handed
 * back with the data, so the listener can tell whether to replace its list or append to it.
 */
package com.mimeria.myxx.wallet.presenter;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.wallet.model.AccountList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the bound withdrawal accounts page by page: mode 1 is the first page, mode 2 a next page.
 */
public class AccountPresenter extends CacheLoader<AccountList> {

    @Override
    public void load() {
        // No cursor and page index 0 ask the server for the start of the list.
        fetch(null, 0, 20, 1);
    }

    @Override
    public void loadPage(String cursor, int nextPageIndex) {
        // The cursor and page index come from the previous page, so calls must follow the order
        // the pages arrive in.
        fetch(cursor, nextPageIndex, 20, 2);
    }

    @Override
    protected void fetch(String cursor, int pageIndex, int pageSize, final int mode) {
        ApiClient.getAccounts(cursor, pageIndex, pageSize).enqueue(new Callback<ApiResponse<AccountList>>() {
            @Override
            public void onResponse(Call<ApiResponse<AccountList>> call, Response<ApiResponse<AccountList>> response) {
                // Only a response that ApiResponseUtil rates 200 counts as success; any other
                // status goes through onFailure, so the listener has a single failure path.
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    // With no listener set, the loaded page is dropped.
                    if (listener != null) {
                        listener.onSuccess(response.body().getData(), mode);
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<AccountList>> call, Throwable t) {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }
}
