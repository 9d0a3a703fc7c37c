/*
 * Keeps the logged-in user's permission flags in one lazily created instance. refresh first loads
 * the copy saved in AppPreferences, then fetches fresh flags from the server if a user is logged
 * in. A 200 response replaces the in-memory copy and saves it. The getters read the in-memory
 * copy, so they return the saved values until the fetch completes.
 */
package com.mimeria.myxx.util;

import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.PermissionInfo;
import com.mimeria.myxx.user.LoginManager;

public class UserSettingsCache {
    private static UserSettingsCache instance;

    private PermissionInfo permission;

    private UserSettingsCache() {
    }

    public static synchronized UserSettingsCache getInstance() {
        if (instance == null) {
            instance = new UserSettingsCache();
        }
        return instance;
    }

    /** 刷新配置 */
    public void refresh() {
        // The saved copy is loaded before the network call so the getters have values at once. The
        // fetch result overwrites it later, asynchronously.
        permission = AppPreferences.getUserPermission();
        if (LoginManager.isLoggedIn()) {
            fetchPermission();
        }
    }

    /** 清空已保存的配置并重新加载 */
    public void clearAndReload() {
        // The saved copy is cleared first, so the reload reads whatever AppPreferences returns
        // when nothing is stored. No server fetch happens here.
        AppPreferences.clearUserPermission();
        permission = AppPreferences.getUserPermission();
    }

    private void fetchPermission() {
        retrofit2.Call<ApiResponse<PermissionInfo>> apiCall = ApiClient.getPermissions();
        apiCall.enqueue(new retrofit2.Callback<ApiResponse<PermissionInfo>>() {
            @Override
            public void onResponse(retrofit2.Call<ApiResponse<PermissionInfo>> call, retrofit2.Response<ApiResponse<PermissionInfo>> response) {
                int sc = ApiResponseUtil.checkResponse(response);
                if (sc == 200) {
                    // Only status 200 updates the flags. Other responses keep the previously
                    // loaded flags.
                    permission = response.body().getData();
                    AppPreferences.saveUserPermission(permission);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ApiResponse<PermissionInfo>> call, Throwable t) {
                // 忽略错误
            }
        });
    }

    public boolean canIdentifyJianbao() {
        // Every getter reads permission, which stays null until refresh or clearAndReload has run,
        // so calling one earlier throws.
        return permission.identifyJianbao;
    }

    public boolean canAddProduct() {
        return permission.addProduct;
    }

    public boolean canAddRtPd() {
        return permission.addRtPd;
    }

    public boolean canPaySnsContent() {
        return permission.paySnsContent;
    }

    public boolean canAddAuction() {
        return permission.addAuction;
    }

    public boolean canLive() {
        return permission.canLive;
    }

}
