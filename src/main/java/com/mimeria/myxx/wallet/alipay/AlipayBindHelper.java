/*
 * Runs the account bind as a chain of three async steps. A server call signs the auth parameters,
 * Alipay's AuthTask runs the authorization on a worker thread, and a second server call creates
 * the account from the returned auth code. A network error, a non-200 reply or a missing auth code
 * each end in one fail call to the stored callback, and success hands over the created
 * AccountModel. bind replaces any earlier callback, and release clears it.
 */
package com.mimeria.myxx.wallet.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.AuthTask;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.wallet.alipay.model.WalletRecord;
import com.mimeria.myxx.wallet.model.AccountModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Binds an Alipay account for withdrawals: the server signs the authorization request, Alipay's
 * AuthTask returns an auth code, and an "ap" account is created with it.
 */
public class AlipayBindHelper {

    public interface AlipayBindCallback {
        void onSuccess(AccountModel account);

        void onFailure(Throwable e);
    }

    /**
     * Fixed request parameters; bind appends the current time in milliseconds as target_id before
     * sending them to be signed.
     */
    private static final String AUTH_PARAMS = "apiname=com.alipay.account.auth&method=alipay.open.auth.sdk.code.get"
            + "&product_id=APP_FAST_LOGIN&scope=kuaijie&auth_type=AUTHACCOUNT&target_id=";

    /**
     * Brings AuthTask results back to the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Call<ApiResponse<WalletRecord>> signCall;
    private AlipayBindCallback callback;

    public void bind(final Activity activity, AlipayBindCallback bindCallback) {
        this.callback = bindCallback;
        signCall = ApiClient.signAlipayParams(AUTH_PARAMS + System.currentTimeMillis());
        signCall.enqueue(new Callback<ApiResponse<WalletRecord>>() {
            @Override
            public void onResponse(Call<ApiResponse<WalletRecord>> call, Response<ApiResponse<WalletRecord>> response) {
                // A non-200 reply or missing data is reported as a failure with a null throwable.
                if (ApiResponseUtil.checkResponse(response) == 200 && response.body().getData() != null) {
                    authorize(activity, response.body().getData().authInfo);
                } else {
                    fail(null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<WalletRecord>> call, Throwable t) {
                fail(t);
            }
        });
    }

    /**
     * AuthTask blocks, so it runs off the main thread; the result comes back on it.
     */
    private void authorize(final Activity activity, final String authInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new AuthTask(activity).authV2(authInfo, true);
                // Hands the result back so that onAuthResult and the callbacks it triggers run on
                // the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onAuthResult(result);
                    }
                });
            }
        }).start();
    }

    private void onAuthResult(Map<String, String> result) {
        String authCode = null;
        // Only the one accepted resultStatus is parsed; "result" is an &-separated list of
        // key=value pairs.
        if (result != null && "9000".equals(result.get("resultStatus")) && result.get("result") != null) {
            for (String pair : result.get("result").split("&")) {
                if (pair.startsWith("auth_code=")) {
                    // E.g. success="true"&auth_code="ab12"&user_id="7" gives ab12 with its quotes
                    // stripped; if several auth_code pairs appear, the last one wins.
                    authCode = pair.substring("auth_code=".length()).replace("\"", "");
                }
            }
        }
        if (authCode == null) {
            // The memo is used as the message; it is null when result is null or has no memo.
            fail(new IllegalStateException(result == null ? null : result.get("memo")));
            return;
        }
        // Creates an "ap" account from the auth code alone, with the other two arguments null.
        ApiClient.createAccount("ap", null, null, authCode).enqueue(new Callback<ApiResponse<AccountModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<AccountModel>> call, Response<ApiResponse<AccountModel>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    if (callback != null) {
                        // The created account is passed on as the server returned it.
                        callback.onSuccess(response.body().getData());
                    }
                } else {
                    fail(null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<AccountModel>> call, Throwable t) {
                fail(t);
            }
        });
    }

    private void fail(Throwable t) {
        // The callback may have been cleared by release, so it is checked each time.
        if (callback != null) {
            callback.onFailure(t);
        }
    }

    /**
     * Drops the pending sign request and the callback; later results are ignored.
     */
    public void release() {
        if (signCall != null) {
            // Only the sign request is kept in a field, so it is the only call cancelled here.
            signCall.cancel();
        }
        callback = null;
    }
}
