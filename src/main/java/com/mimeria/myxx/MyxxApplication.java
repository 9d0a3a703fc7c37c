package com.mimeria.myxx;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.mimeria.helper.AppContext;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.PushUtil;
import com.mimeria.myxx.util.ServerUrls;
import com.mimeria.myxx.util.UserSettingsCache;

/**
 * Sets up what the screens read as ready: the app context, preferences and the signed-in user, the
 * server setting, the API client, the user's permission flags, Fresco and push. Activities open the splash until isInited().
 */
public class MyxxApplication extends Application {
    private static volatile boolean inited;

    public static boolean isInited() {
        return inited;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        AppPreferences.init();
        // The API host comes from the selected local_config.json entry, so it is read before
        // ApiClient builds its Retrofit instance.
        ServerUrls.init();
        ApiClient.init();
        // The signed-in user's permission flags, which screens read without a null check.
        UserSettingsCache.getInstance().refresh();
        initFresco();
        PushUtil.initPush(this);
        inited = true;
    }

    /** Fresco with its default image pipeline. */
    protected void initFresco() {
        Fresco.initialize(this);
    }
}
