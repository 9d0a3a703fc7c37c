package com.mimeria.myxx.util;

import android.widget.Toast;

import com.mimeria.helper.AppContext;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.callback.CollectCallback;
import com.mimeria.myxx.model.ApiResponse;

import f.b_2;
import f.d_2;
import f.l;

/**
 * Adds a post to an album. With an albumId at or below zero, no request is made and the callback
 * is never called; at most a toast is shown.
 */
public class AlbumCollector {
    public static void collectToAlbum(final int albumId, final int postId, String contextName, final boolean showToast,
                                      final CollectCallback callback) {
        if (albumId <= 0) {
            if (showToast) {
                ToastUtil.showToastResDuration(AppContext.getInstance(), R.string.select_one_album, Toast.LENGTH_SHORT);
            }
            return;
        }

        b_2<ApiResponse> call = ApiClient.updateExpress(albumId, postId, contextName);
        call.a(new d_2<ApiResponse>() {
            @Override
            public void a(b_2<ApiResponse> call, l<ApiResponse> response) {
                // The success toast appears only when showToast is set; the callback receives
                // true.
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    if (showToast) {
                        ToastUtil.showToastResDuration(AppContext.getInstance(), R.string.collect_to_album_success, Toast.LENGTH_SHORT);
                    }
                    if (callback != null) {
                        callback.onResult(true);
                    }
                } else {
                    // Non-200 responses go through the failure path, so the callback receives
                    // false and no toast is shown.
                    a(call, (Throwable) null);
                }
            }

            @Override
            public void a(b_2<ApiResponse> call, Throwable t) {
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
    }
}
