/*
 * Keeps the app signed in to RongCloud IM through a single lazily created instance. Its
 * constructor installs the incoming message listener and registers six live message types.
 * autoConnect either connects with the token stored in the saved user or fetches a token from the
 * server, and loadImToken passes a fetched token to connect. Each failure in connect or
 * loadImToken posts a delayed message to a main-looper handler that calls loadImToken again, so
 * retries repeat every five minutes with no limit. After a successful connect, setupUserInfo
 * publishes the current user and installs a provider that looks up other users through the API.
 */
package com.mimeria.myxx.im;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.mimeria.util.ProcessUtils;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.im.data.ImTokenData;
import com.mimeria.myxx.im.data.ImUserData;
import com.mimeria.myxx.im.message.handler.SocketMessageListener;
import com.mimeria.myxx.im.plugin.ImExtensionModule;
import com.mimeria.myxx.live.chat.ChatRoomManager;
import com.mimeria.myxx.live.model.BidMessage;
import com.mimeria.myxx.live.model.EndAuctionMessage;
import com.mimeria.myxx.live.model.LiveFollowCountMessage;
import com.mimeria.myxx.live.model.LiveJoinCountMessage;
import com.mimeria.myxx.live.model.ProductCountMessage;
import com.mimeria.myxx.live.model.StartAuctionMessage;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.UserInfo;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.QiniuImageUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.IOException;
import java.util.List;

/**
 * Handles RongCloud login state.
 */
public class RongLoginManager {
    private static RongLoginManager instance;

    /**
     * Set to true by onSuccess and to false by either failure callback of connect.
     */
    private boolean connected;
    /**
     * 5 * 60 * 1000 = 300000 ms, the wait before each retry.
     */
    private final long reconnectDelayMillis = 5 * 60 * 1000;
    /**
     * A final int with a constant initializer is a constant variable, which the case label in
     * handleMessage requires.
     */
    private final int reconnectMessageWhat = 0;
    /**
     * Bound to the main looper, so every scheduled retry starts loadImToken on the main thread,
     * whichever thread posted it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case reconnectMessageWhat:
                    loadImToken();
                    break;

                default:
                    break;
            }
        }
    };

    private RongLoginManager() {
        RongIM.setOnReceiveMessageListener(new SocketMessageListener());

        // register message type to RongCloud SDK
        ChatRoomManager.registerMessageType(StartAuctionMessage.class);
        ChatRoomManager.registerMessageType(EndAuctionMessage.class);
        ChatRoomManager.registerMessageType(BidMessage.class);
        ChatRoomManager.registerMessageType(ProductCountMessage.class);
        ChatRoomManager.registerMessageType(LiveJoinCountMessage.class);
        ChatRoomManager.registerMessageType(LiveFollowCountMessage.class);
    }

    /**
     * Synchronized so that only one instance is built, which keeps the listener setup and
     * message-type registration in the constructor to a single run.
     */
    public static synchronized RongLoginManager getInstance() {
        if (instance == null) {
            instance = new RongLoginManager();
        }
        return instance;
    }

    /**
     * Replaces the first DefaultExtensionModule in the registered list with an ImExtensionModule.
     * If the list is null or holds no DefaultExtensionModule, nothing is unregistered or
     * registered.
     */
    public static void refreshExtensionModules() {
        List<IExtensionModule> extensionModules = RongExtensionManager.getInstance().getExtensionModules();
        if (extensionModules != null) {
            IExtensionModule defaultModule = null;
            for (IExtensionModule module : extensionModules) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }

            }
            if (defaultModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                RongExtensionManager.getInstance().registerExtensionModule(new ImExtensionModule());
            }
        }
    }

    /**
     * With no stored user, this only logs. A stored user with a non-empty imToken connects at
     * once; a null or empty token is fetched from the server first.
     */
    public void autoConnect() {
        UserInfo userInfo = AppPreferences.getUserInfo();
        if (userInfo == null) {
            Log.d("RongLoginManager", "autoConnect, need login myxx first");
        } else {
            String imToken = userInfo.imToken;
            if (!TextUtils.isEmpty(imToken)) {
                Log.d("RongLoginManager", "autoConnect, myxx logined");
                connect(imToken);
            } else {
                loadImToken();
            }
        }
    }

    public void connect(String imToken) {
        // Outside the main process, this returns before connecting, and no retry is scheduled
        // either.
        if (!ProcessUtils.isMainProcess()) {
            return;
        }

        RongIM.connect(imToken, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Log.w("RongLoginManager", "rong login error, token incorrect");
                connected = false;

                // The rejected token is not tried again: the retry goes through loadImToken, which
                // fetches a fresh token before connecting.
                handler.sendEmptyMessageDelayed(reconnectMessageWhat, reconnectDelayMillis);
            }

            @Override
            public void onSuccess(String s) {
                Log.d("RongLoginManager", "rong login success, id = " + s);
                connected = true;
                setupUserInfo();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.w("RongLoginManager", "rong login error, code = " + errorCode);
                connected = false;

                handler.sendEmptyMessageDelayed(reconnectMessageWhat, reconnectDelayMillis);
            }
        });
    }

    public void loadImToken() {
        Call<ApiResponse<ImTokenData>> call = ApiClient.getImToken();
        call.enqueue(new Callback<ApiResponse<ImTokenData>>() {
            @Override
            public void onResponse(Call<ApiResponse<ImTokenData>> call, Response<ApiResponse<ImTokenData>> response) {
                int resultCode = ApiResponseUtil.checkResponse(response);
                if (200 == resultCode) {
                    ImTokenData data = response.body().getData();
                    connect(data.imToken);
                    Log.d("RongLoginManager", "load im token success");
                } else {
                    // A non-200 result goes through the failure path with a null throwable, so it
                    // schedules the same five-minute retry.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<ImTokenData>> call, Throwable throwable) {
                handler.sendEmptyMessageDelayed(reconnectMessageWhat, reconnectDelayMillis);

                Log.d("RongLoginManager", "load im token failed");
            }
        });
    }

    /**
     * Runs after each successful connect. The current-user step is skipped when no user is stored,
     * but the provider is installed either way. Ids are sent as the decimal string of the user id,
     * and photos as their 480 thumbnail path.
     */
    private void setupUserInfo() {
        RongIM rongIM = RongIM.getInstance();
        UserInfo userInfo = AppPreferences.getUserInfo();
        if (userInfo != null) {
            io.rong.imlib.model.UserInfo info = new io.rong.imlib.model.UserInfo(String.valueOf(userInfo.id),
                    userInfo.nickname, Uri.parse(QiniuImageUtil.getThumbnail480Path(userInfo.photo)));
            rongIM.setCurrentUserInfo(info);
            ChatRoomManager.setCurrentUser(info);
            rongIM.setMessageAttachedUserInfo(true);
        }

        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public io.rong.imlib.model.UserInfo getUserInfo(String userId) {
                ImUserData userData = fetchUserInfo(userId);
                if (userData == null) {
                    return null;
                }

                return new io.rong.imlib.model.UserInfo(userId, userData.nickname,
                        Uri.parse(QiniuImageUtil.getThumbnail480Path(userData.portrait)));
            }
        }, true);
    }

    /**
     * Uses execute, so the call runs synchronously and blocks its caller. A non-200 result or an
     * IOException yields null, and the provider then returns null for that id.
     */
    private ImUserData fetchUserInfo(String userId) {
        Call<ApiResponse<ImUserData>> call = ApiClient.getImUser(userId);
        try {
            Response<ApiResponse<ImUserData>> response = call.execute();
            int resultCode = ApiResponseUtil.checkResponse(response);
            if (200 == resultCode) {
                ImUserData userData = response.body().getData();
                return userData;
            }
        } catch (IOException e) {
        }

        return null;
    }

    public void disconnect() {
        RongIM rongIM = RongIM.getInstance();
        rongIM.disconnect();
    }

    /**
     * Unlike disconnect, this calls the SDK's logout; LoginManager.logout uses this method.
     */
    public void logout() {
        RongIM rongIM = RongIM.getInstance();
        rongIM.logout();
    }

    /**
     * Only CONNECTED and CONNECTING count as not disconnected. A null status or any other status
     * returns true.
     */
    public boolean isDisconnected() {
        RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus = RongIM.getInstance().getCurrentConnectionStatus();
        if (connectionStatus == null || (connectionStatus != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED
                && connectionStatus != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING)) {
            return true;
        }

        return false;
    }
}
