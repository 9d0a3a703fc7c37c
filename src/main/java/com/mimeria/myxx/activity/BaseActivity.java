/*
 * Base activity that sends the app to the splash screen when the app is not initialized or the
 * activity is being recreated. It reports resume and pause to Umeng analytics, counts itself in
 * the foreground counter kept by ForegroundTrackingActivity, and clears input method views on
 * destroy.
 */
package com.mimeria.myxx.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.mimeria.myxx.MyxxApplication;
import com.mimeria.myxx.live.chat.InputMethodLeakFixer;
import com.mimeria.myxx.util.ActivityNavigator;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either case opens the splash screen; the return leaves only this method, so a subclass's
        // onCreate still runs the code after its super call.
        if (!MyxxApplication.isInited() || savedInstanceState != null) {
            ActivityNavigator.openSplash(this);
            return;
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        ForegroundTrackingActivity.enterForeground();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ForegroundTrackingActivity.exitForeground();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InputMethodLeakFixer.clearInputMethodViews(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Hand an empty bundle to the framework so no state is saved
        outState = new Bundle();
        super.onSaveInstanceState(outState);
    }
}
