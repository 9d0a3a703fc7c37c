/*
 * Tracks the app's own login session and tells registered listeners about changes to it. WeChat
 * login, phone login and register all send their request through handleLoginResponse. On success
 * it stores the user and sets up IM, settings, analytics, push and the API client, then passes the
 * result code to each listener. logout clears the same state and calls onLogout. Listeners are
 * held through weak references, and each pass over the list drops entries whose listener has been
 * collected.
 */
package com.mimeria.myxx.user;

import android.util.Log;

import com.mimeria.helper.AppContext;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.im.RongLoginManager;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.UserInfo;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.PushUtil;
import com.mimeria.myxx.util.UserSettingsCache;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * Handles myxx login state.
 */
public class LoginManager {
    public interface LoginListener {
        void onLoginSuccess();
        void onLoginFailed(int resultCode);
        void onLogout();
    }

    private static LoginManager instance;
    /**
     * Weak references mean a listener that is never removed is not kept reachable by this list.
     * Adding the same listener twice creates two entries, so it gets two callbacks.
     */
    private List<WeakReference<LoginListener>> listeners = new LinkedList<WeakReference<LoginListener>>();

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }

        return instance;
    }

    /**
     * Only a stored user id above zero counts as logged in; 0 or a negative id counts as logged
     * out.
     */
    public static boolean isLoggedIn() {
        return AppPreferences.getCurrentUserId() > 0;
    }

    public void addListener(LoginListener listener) {
        listeners.add(new WeakReference<LoginListener>(listener));
    }

    /**
     * Compares by identity and removes only the first match. Cleared entries found before the
     * match are pruned along the way; those after it are left in place.
     */
    public void removeListener(LoginListener listener) {
        for (ListIterator<WeakReference<LoginListener>> it = listeners.listIterator(); it.hasNext();) {
            LoginListener existListener = it.next().get();
            if (existListener == null) {
                it.remove();
                continue;
            }

            if (listener == existListener) {
                it.remove();
                break;
            }
        }
    }

    /**
     * Only a network failure shows a toast. A non-200 result is just logged, and the log shows the
     * HTTP status rather than resultCode.
     */
    public void requestVerifyCode(String mobile) {
        ApiClient.checkLoginVerify(mobile).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                int resultCode = ApiResponseUtil.checkResponse(response);
                if (resultCode == 200) {
                    Log.d("LoginManager", "request VerifyCode success");
                } else {
                    Log.d("LoginManager", "request VerifyCode fail, error = " + response.code());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable throwable) {
                Log.d("LoginManager", "requestVerifyCode fail, error = " + throwable);
                ToastUtil.showToastRes(AppContext.getInstance(), R.string.get_verify_code_failed);
            }
        });
    }

    public void loginWithWeChat(String code) {
        Call<ApiResponse<UserInfo>> call = ApiClient.loginWeChat(code);
        handleLoginResponse(call);
    }

    public void login(String phone, String code) {
        Call<ApiResponse<UserInfo>> call = ApiClient.login(phone, code);
        handleLoginResponse(call);
    }

    public void register(String phone, String verifyCode, String nickname, String photo) {
        Call<ApiResponse<UserInfo>> call = ApiClient.register(phone, verifyCode, nickname, photo);
        handleLoginResponse(call);
    }

    /**
     * Shared by WeChat login, phone login and register. On 200 the session is saved before
     * listeners are notified, so the user is already stored when onLoginSuccess runs.
     */
    private void handleLoginResponse(Call<ApiResponse<UserInfo>> call) {
        call.enqueue(new Callback<ApiResponse<UserInfo>>() {
            @Override
            public void onResponse(Call<ApiResponse<UserInfo>> call, Response<ApiResponse<UserInfo>> response) {
                int resultCode = ApiResponseUtil.checkResponse(response);
                if (resultCode == 200) {
                    saveUserSession(response.body().getData());
                }

                notifyLoginResult(resultCode);
            }

            @Override
            public void onFailure(Call<ApiResponse<UserInfo>> call, Throwable throwable) {
                ToastUtil.showToastRes(AppContext.getInstance(), R.string.login_error_local);
                // A network failure reports resultCode 1, so after the toast each listener gets
                // onLoginFailed(1).
                notifyLoginResult(1);
            }
        });
    }

    /**
     * Stores the user first. It then connects IM with the token from this response, swaps in the
     * IM extension module and refreshes settings. Next it signs in analytics and binds push using
     * the decimal user id, and it reinitialises ApiClient last.
     */
    private void saveUserSession(UserInfo userInfo) {
        AppPreferences.saveUserInfo(userInfo);

        // connect to rongCloud at first
        RongLoginManager.getInstance().connect(userInfo.imToken);
        RongLoginManager.refreshExtensionModules();

        UserSettingsCache.getInstance().refresh();

        MobclickAgent.onProfileSignIn(String.valueOf(userInfo.id));
        PushUtil.bindPushAccount(String.valueOf(userInfo.id));
        ApiClient.init();
    }

    /**
     * A code of 200 calls onLoginSuccess. Any other code, including 1 from a network failure,
     * calls onLoginFailed with that code.
     */
    private void notifyLoginResult(int resultCode) {
        for (ListIterator<WeakReference<LoginListener>> it = listeners.listIterator(); it.hasNext();) {
            LoginListener listener = it.next().get();
            if (listener == null) {
                it.remove();
                continue;
            }

            if (resultCode == 200) {
                listener.onLoginSuccess();
            } else {
                listener.onLoginFailed(resultCode);
            }
        }
    }

    /**
     * The logout result does not stop the rest of logout. Local user data and settings are
     * cleared and IM logs out before listeners get onLogout; push unbinding and ApiClient.init
     * follow.
     */
    public void logout() {
        ApiResponseUtil.checkResponse(ApiClient.logout());

        AppPreferences.clearUserInfo();
        AppPreferences.clearUserPermission();
        UserSettingsCache.getInstance().clearAndReload();
        RongLoginManager.getInstance().logout();
        MobclickAgent.onProfileSignOff();
        notifyLogout();
        PushUtil.unbindPushAccount();
        ApiClient.init();
    }

    /**
     * Calls onLogout once for each live entry and removes the cleared entries.
     */
    private void notifyLogout() {
        for (ListIterator<WeakReference<LoginListener>> it = listeners.listIterator(); it.hasNext();) {
            LoginListener listener = it.next().get();
            if (listener == null) {
                it.remove();
                continue;
            }

            listener.onLogout();
        }
    }
}
