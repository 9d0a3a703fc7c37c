/*
 * Binds WeChat in two asynchronous steps. A one-shot local receiver is registered first, then
 * WeChat is asked to authorize. The code that the broadcast delivers is sent to
 * ApiClient.createAccount. Every outcome reaches the caller through WechatBindCallback, which
 * hears exactly one onSuccess or onFailure per completed round.
 */
package com.mimeria.myxx.wallet.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.WeixinUtil;
import com.mimeria.myxx.wallet.model.AccountModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Binds the user's WeChat as a withdrawal account: asks WeChat for an auth code (its answer comes
 * back from WXEntryActivity as the local broadcast "weixin_request"), then creates a "wx" account
 * with that code.
 */
public class WechatBindHelper {

    public interface WechatBindCallback {
        void onSuccess(AccountModel account);

        void onFailure(Throwable e);
    }

    public void bind(final Context context, final WechatBindCallback callback) {
        // The receiver is registered before sendAuthRequest, so a reply that arrives quickly is
        // not missed.
        final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        manager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The receiver unregisters itself on the first broadcast, so it handles one reply
                // and ignores any later ones.
                manager.unregisterReceiver(this);
                String code = intent.getStringExtra("weixin_code");
                // Both the success flag and a non-null code are needed. Either one missing counts
                // as a failed authorization and creates no account.
                if (intent.getBooleanExtra("weixin_request_success", false) && code != null) {
                    createAccount(code, callback);
                } else {
                    callback.onFailure(new IllegalStateException("weixin auth failed"));
                }
            }
        }, new IntentFilter("weixin_request"));
        WeixinUtil.sendAuthRequest(context);
    }

    private void createAccount(String code, final WechatBindCallback callback) {
        // The account type "wx" and the WeChat code are the only values this bind sends; the two
        // other arguments stay null.
        ApiClient.createAccount("wx", null, null, code).enqueue(new Callback<ApiResponse<AccountModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<AccountModel>> call, Response<ApiResponse<AccountModel>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    callback.onSuccess(response.body().getData());
                } else {
                    // A non-200 response reports failure with a null Throwable, so onFailure
                    // implementations must accept null.
                    callback.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<AccountModel>> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }
}
