/*
 * Activity base that adds a static counter of started activities to the splash redirect, analytics
 * and input-method cleanup, and runs the usage time tracker only while that count is above zero.
 * BaseActivity shares the same counter, and enterForeground and exitForeground must be called in
 * pairs, from onStart and onStop.
 */
package com.mimeria.myxx.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.mimeria.myxx.MyxxApplication;
import com.mimeria.myxx.live.chat.InputMethodLeakFixer;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.UsageTimeTracker;
import com.umeng.analytics.MobclickAgent;

public class ForegroundTrackingActivity extends FragmentActivity {

    // Number of started activities; usage time is tracked while it is above zero
    private static int visibleCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!MyxxApplication.isInited() || savedInstanceState != null) {
            ActivityNavigator.openSplash(this);
            return;
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        enterForeground();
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
        exitForeground();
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

    /**
     * Starts the tracker only on the move from zero to one; e.g. A starts (count 1, tracker
     * starts), B starts (2), A stops (1), B stops (0, tracker stops).
     */
    public static void enterForeground() {
        if (visibleCount == 0) {
            UsageTimeTracker.getInstance().start();
        }
        visibleCount++;
    }

    /**
     * Decrements first, so the tracker stops when the last started activity stops.
     */
    public static void exitForeground() {
        visibleCount--;
        if (visibleCount == 0) {
            UsageTimeTracker.getInstance().stop();
        }
    }
}
