/*
 * Receives the results that the Weixin open SDK returns to the app and turns them into user
 * feedback. onCreate builds an IWXAPI, registers the app id and passes the launching intent to
 * handleIntent with this activity as the handler, so the SDK reports the parsed response through
 * onResp. A share response becomes a toast chosen by its error code. A login response becomes a
 * local broadcast that carries the authorization code and a success flag. The activity finishes
 * once a response has been handled.
 */
package com.mimeria.myxx.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same app id string goes to createWXAPI and to registerApp, so changing one without
        // the other makes the two calls disagree.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        api.registerApp("YOUR_WEIXIN_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

        // Any other response type falls through both checks and only reaches finish().
        if (baseResp instanceof SendMessageToWX.Resp) {

            handleShareResponse((SendMessageToWX.Resp) baseResp);
        } else if (baseResp instanceof SendAuth.Resp) {

            handleAuthResponse((SendAuth.Resp) baseResp);
        }

        finish();
    }

    private void handleShareResponse(SendMessageToWX.Resp baseResp) {

        Log.d(TAG, "handleShareResponse, response code = " + baseResp.errCode);
        Log.d(TAG, "handleShareResponse, error = " + baseResp.errStr);
        // Error codes without a case show no toast, and only the two log lines above record them.
        switch (baseResp.errCode) {
        case BaseResp.ErrCode.ERR_USER_CANCEL:
            ToastUtil.showToastRes(this, R.string.share_cancel);
            break;

        case BaseResp.ErrCode.ERR_SENT_FAILED:
            ToastUtil.showToastRes(this, R.string.weixin_sent_failed);
            break;

        case BaseResp.ErrCode.ERR_AUTH_DENIED:
            ToastUtil.showToastRes(this, R.string.weixin_auth_failed);
            break;

        case BaseResp.ErrCode.ERR_UNSUPPORT:
            ToastUtil.showToastRes(this, R.string.weixin_unsupport);
            break;

        case BaseResp.ErrCode.ERR_COMM:
            ToastUtil.showToastRes(this, R.string.share_failed);
            break;

        case BaseResp.ErrCode.ERR_OK:
            ToastUtil.showToastRes(this, R.string.share_success);
            break;
        }
    }

    private void handleAuthResponse(SendAuth.Resp baseResp) {

        //用户同意授权
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            // This activity does nothing with the code beyond broadcasting it.
            String code = baseResp.code;
            sendLoginBroadcast(code, true);
        } else {
            //用户取消授权，关闭界面即可
            if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {

            //认证失败
            } else {
                // Failures other than cancel still notify listeners, with a null code and false,
                // so receivers learn that the attempt ended.
                sendLoginBroadcast(null, false);
                ToastUtil.showToastRes(this, R.string.login_weixin_failed_toast);
            }
        }
    }

    private void sendLoginBroadcast(String code, boolean isSuccess) {

        //发送广播通知授权结果
        Intent intent = new Intent("weixin_request");
        if (code != null) {
            intent.putExtra("weixin_code", code);
        }
        intent.putExtra("weixin_request_success", isSuccess);
        // LocalBroadcastManager delivers only inside this app's process. Receivers must register
        // for the action weixin_request, and getStringExtra("weixin_code") gives null when the
        // code was left out above.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
