/*
 * Loads address lists a page at a time through ApiClient.getAddressList and hands each result to
 * the inherited listener. load() asks for the first page with no cursor and index 0, and
 * loadPage() passes the caller's cursor and index; both use a page size of 10. The mode argument,
 * 1 for load and 2 for loadPage, is not sent to the server but is handed back with each success.
 */
package com.mimeria.myxx.mall.listing;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.mall.model.AddressListModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;

/**
 * Pages through the address list of one type; each request sends the addressType given at construction.
 */
public class AddressListLoader extends CacheLoader<AddressListModel> {
    private String addressType;
    public AddressListLoader(String addressType) {
        this.addressType = addressType;
    }

    @Override
    public void load() {
        fetch(null, 0, 10, 1);
    }

    @Override
    public void loadPage(String cursor, int pageIndex) {
        fetch(cursor, pageIndex, 10, 2);
    }

    @Override
    protected void fetch(final String cursor, final int pageIndex, final int pageSize, final int mode) {
        ApiClient.getAddressList(addressType,cursor,pageIndex,pageSize).enqueue(new retrofit2.Callback<ApiResponse<AddressListModel>>() {
            @Override
            public void onResponse(retrofit2.Call<ApiResponse<AddressListModel>> c, retrofit2.Response<ApiResponse<AddressListModel>> response) {
                // Any status other than 200 from checkResponse goes through onFailure below, so
                // the listener gets one onFailure for it, just as for a transport error.
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    if (listener != null) {
                        listener.onSuccess(response.body().getData(), mode);
                    }
                } else {
                    onFailure(c, null);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ApiResponse<AddressListModel>> c, Throwable error) {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }
}
