/*
 * Checks the app's start on a fresh install with the Host helper and the stub server. One test
 * picks two channels on the picker and checks the single favourites row saved for them. The other
 * plays the system's permission answer back to the splash by hand and waits on the main looper
 * until the splash finishes.
 */
package com.mimeria.myxx.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.activity.MainScreenActivity;
import com.mimeria.myxx.activity.SplashScreenActivity;
import com.mimeria.myxx.channel.activity.SplashSelectChannelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** The first run goes from the splash to the channel picker, then to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashSelectChannelTest {
    @Test
    public void firstRunPicksTwoChannelsAndOpensHome() throws Exception {
        // With no intent of its own the first screen on top must be the channel picker, since no
        // channels have been chosen yet.
        Host host = new Host().launch(null);
        assertEquals(SplashSelectChannelActivity.class, host.top().getClass());

        // The last button's label counts the picks, so it reads 已选2个品类 only after both taps
        // landed.
        host.run("tap:翡翠").run("tap:和田玉").run("tap:已选2个品类，进入首页");

        assertEquals(MainScreenActivity.class, host.top().getClass());
        List<JsonObject> favs = TestMyxxApplication.server().store().table("channel_favs").all();
        // Both picks go into one row whose channel_ids holds two ids, not one row per channel.
        assertEquals(1, favs.size());
        assertEquals(2, favs.get(0).getAsJsonArray("channel_ids").size());
    }

    /** A permission denied for good is answered at once without a dialog; the splash moves on. */
    @Test
    public void permissionDeniedForGoodLetsTheSplashGoOn() throws Exception {
        // Starts the splash with the same launch intent a launcher would send for this package.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        // Robolectric records the splash's permission request as a started-for-result activity;
        // its intent carries the names that were asked for.
        Intent ask = shadowOf(splash).getNextStartedActivityForResult().intent;
        // Echoes the asked names back with three results, the third denied, which is the answer a
        // permanently denied permission gets.
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES,
                ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {
                        PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        shadowOf(splash).receiveResult(ask, Activity.RESULT_OK, answer);
        // Up to 100 rounds, each moving the main looper 100 ms on (10 s in all), with a short real
        // sleep so background work can post back; stops as soon as the splash is finishing.
        for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(15);
        }
        assertTrue(splash.isFinishing());
    }
}
