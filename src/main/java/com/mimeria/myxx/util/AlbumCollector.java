/*
 * Adds a post to an album on the server and reports the outcome to an optional callback as true or
 * false, with optional toasts. An album id of 0 or less stops before any request is made. In that
 * case a prompt is shown when showToast is set, and the callback is not invoked.
 */
package com.mimeria.myxx.util;

import android.widget.Toast;

import com.mimeria.helper.AppContext;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.listener.CollectCallback;
import com.mimeria.myxx.model.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlbumCollector {
    public static void collectToAlbum(final int albumId, final int postId, String contextName, final boolean showToast,
                                      final CollectCallback callback) {
        if (albumId <= 0) {
            if (showToast) {
                ToastUtil.showToastResDuration(AppContext.getInstance(), R.string.select_one_album, Toast.LENGTH_SHORT);
            }
            return;
        }

        Call<ApiResponse> call = ApiClient.collectContent(albumId, postId, contextName);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    if (showToast) {
                        ToastUtil.showToastResDuration(AppContext.getInstance(), R.string.collect_to_album_success, Toast.LENGTH_SHORT);
                    }
                    if (callback != null) {
                        callback.onResult(true);
                    }
                } else {
                    // A non-200 result falls through to onFailure with a null Throwable. The
                    // callback therefore gets false for both a rejected response and a failed
                    // call, and no failure toast is shown.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
    }
}
