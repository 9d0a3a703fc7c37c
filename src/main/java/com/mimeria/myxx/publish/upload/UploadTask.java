/*
 * Drives one file upload in two steps. requestToken asks the API for a key and token of tokenType;
 * on success, uploadFile hands the file to QiniuUploader with this task as its handler. The SDK
 * then calls progress during the transfer, polls isCancelled and calls complete. Each outcome is
 * forwarded to callback under the original file path, and both a token failure and a failed upload
 * end in callback.onFailure.
 */
package com.mimeria.myxx.publish.upload;

import android.util.Log;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.publish.model.KeyTokenPair;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;

import retrofit2.Response;

import org.json.JSONObject;

/**
 * 封装一个文件的上传行为
 *
 */
public class UploadTask implements UpCancellationSignal, UpCompletionHandler, UpProgressHandler {

    private final String filePath;
    private final String tokenType;
    private final UploadCallback callback;

    /**
     * The flag is volatile because cancel and isCancelled may run on different threads.
     */
    private volatile boolean cancelled = false;

    /**
     * This field is set only after a successful token response, and uploadFile relies on it being
     * non-null.
     */
    private KeyTokenPair token;                 //七牛文件key，用于上传文件

    public UploadTask(String filePath, String tokenType, UploadCallback callback) {
        this.filePath = filePath;
        this.tokenType = tokenType;
        this.callback = callback;
    }

    public void start() {
        requestToken();
    }

    private void requestToken() {
        retrofit2.Call<ApiResponse<KeyTokenPair>> call = ApiClient.getUploadToken(tokenType);
        call.enqueue(new retrofit2.Callback<ApiResponse<KeyTokenPair>>() {
            @Override
            public void onResponse(retrofit2.Call<ApiResponse<KeyTokenPair>> call, Response<ApiResponse<KeyTokenPair>> response) {
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    Log.d("upload", "qiniu token load success");
                    token = response.body().getData();
                    uploadFile(filePath);
                } else {
                    // A non-200 result reuses onFailure with a null throwable, so both kinds of
                    // token failure reach callback.onFailure.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ApiResponse<KeyTokenPair>> call, Throwable t) {
                Log.d("upload", "qiniu token load failure");
                // token 获取失败
                if (callback != null) {
                    callback.onFailure(filePath);
                }
            }
        });
    }

    private void uploadFile(String filePath) {
        QiniuUploader.getInstance().putFile(filePath, token.key, token.token, this);
    }

    public void cancel() {
        this.cancelled = true;
    }

    @Override
    public void progress(String key, double percent) {
        if (callback != null) {
            callback.onProgress(filePath, percent);
        }
    }

    @Override
    public void complete(String key, ResponseInfo respInfo, JSONObject response) {
        // Any response that is not OK is reported as a failure. On success, key is the stored key
        // passed on to onSuccess.
        if (respInfo.isOK()) {
            Log.d("upload", "upload success, qiniu key = " + key);
            if (callback != null) {
                // A final progress of 1 is sent before onSuccess, so listeners see completion even
                // if the SDK's last progress value was lower.
                callback.onProgress(filePath, 1);
                callback.onSuccess(filePath, key);
            }
        } else {
            Log.d("upload", "upload fail, response = " + respInfo);
            if (callback != null) {
                callback.onFailure(filePath);
            }
        }
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }
}
