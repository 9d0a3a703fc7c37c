// Stand-in for Alibaba cloud push (com.alibaba.sdk.android.push), which no registry serves: makes the push service. The service
// has no push server: it gives this device an id and keeps the bound account; pushes reach the app
// as broadcasts to its MessageReceiver (see that class).
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.taobao.accs.ACCSManager;

import java.util.UUID;

public class PushServiceFactory {
    private static final Service service = new Service();

    public static void init(Context context) {
        ACCSManager.mContext = context.getApplicationContext();
    }

    public static CloudPushService getCloudPushService() {
        return service;
    }

    private static class Service implements CloudPushService {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private String deviceId;
        private String account;

        @Override
        public void register(Context context, String appKey, String appSecret, final CommonCallback callback) {
            final boolean ok = !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret);
            // No server is contacted: register only checks that both keys are non-empty and makes
            // a random local device id once, while the real SDK registers the device with its push
            // server.
            if (ok && deviceId == null) deviceId = UUID.randomUUID().toString().replace("-", "");
            handler.post(new Runnable() {
                public void run() {
                    if (ok) callback.onSuccess("success");
                    else callback.onFailed("-1", "appKey and appSecret are required");
                }
            });
        }

        @Override
        public String getDeviceId() {
            return deviceId;
        }

        @Override
        public void bindAccount(String account, CommonCallback callback) {
            // The account is only kept in memory, even when not registered; the real service binds
            // it on the push server so that pushes can target it.
            this.account = account;
            reply(callback, deviceId != null, "not registered");
        }

        @Override
        public void unbindAccount(CommonCallback callback) {
            reply(callback, account != null, "no account bound");
            account = null;
        }

        private void reply(final CommonCallback callback, final boolean ok, final String error) {
            handler.post(new Runnable() {
                public void run() {
                    if (ok) callback.onSuccess("success");
                    else callback.onFailed("-1", error);
                }
            });
        }
    }
}
