/*
 * Connects the device to the cloud push service at startup and ties it to the logged-in user.
 * Control runs from initPush through the registration callback to onDeviceIdReady. That method
 * stores the device id in a static field and, when a user is logged in, calls bindPushAccount. A
 * successful bind then reports the device id to the backend through registerPushInfo.
 * bindPushAccount does nothing while the device id is empty, so onDeviceIdReady makes the bind for
 * a login that happens before registration completes.
 */
package com.mimeria.myxx.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.HuaWeiRegister;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.user.LoginManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 消息工具类
 */
public class PushUtil {
    private static String TAG = "PushUtil";
    private static String deviceId;

    public static void initPush(Context context) {
        // 初始化SDK
        PushServiceFactory.init(context);
        // Production credentials; the test pair replaces them when ServerUrls.isApiHost is false.
        String appKey = "YOUR_PUSH_APP_KEY";
        String appSecret = "YOUR_PUSH_APP_SECRET";

        if(!ServerUrls.isApiHost()) {
            appKey = "YOUR_TEST_PUSH_APP_KEY";
            appSecret = "YOUR_TEST_PUSH_APP_SECRET";
        }
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.register(context, appKey, appSecret, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                // Both success and failure pass the current device id on, so a bind is still tried
                // after a reported failure; bindPushAccount skips it if the id is empty.
                onDeviceIdReady(pushService.getDeviceId());
                Log.d(TAG, "init cloudchannel success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                onDeviceIdReady(pushService.getDeviceId());
                Log.d(TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });

        // Registered right after the main register call, without waiting for its callback.
        HuaWeiRegister.register(context);
    }

    private static void onDeviceIdReady(String uuid) {
        deviceId = uuid;

        if(LoginManager.isLoggedIn()){
            // The account is the stored user id in decimal, e.g. 42 becomes "42".
            bindPushAccount(String.valueOf(AppPreferences.getCurrentUserId()));
        }
    }

    /**
     * The result is only logged; neither outcome is retried.
     */
    private static void registerPushInfo(@NonNull String uuid) {
        ApiClient.registerMsgChannel(uuid).enqueue(new Callback<ApiResponse<IdModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                int responseCode = ApiResponseUtil.checkResponse(response);
                Log.d(TAG, "registerPushInfo status code = " + responseCode);
            }

            @Override
            public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {
                Log.d(TAG, "registerPushInfo failed", t);
            }
        });
    }

    public static void bindPushAccount(String account) {
        if (!TextUtils.isEmpty(deviceId)) {
            PushServiceFactory.getCloudPushService().bindAccount(account, new CommonCallback() {
                @Override
                public void onSuccess(String result) {
                    Log.d(TAG, "bind account success");
                    registerPushInfo(deviceId);
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    Log.d(TAG, "bind account failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
                }
            });
        }
    }

    /**
     * The stored device id is kept, so a later bindPushAccount can use it without registering
     * again.
     */
    public static void unbindPushAccount() {
        PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "unbind account success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.d(TAG, "unbind account failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
    }
}
