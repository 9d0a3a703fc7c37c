/*
 * Runs the update check twice from the main screen and collects each callback result in order. The
 * first run has the server's version code equal to the app's 70, the second one higher at 71.
 */
package com.mimeria.myxx.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.activity.MainScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Update check: only a higher version code on the server counts as a new version. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    @Test
    public void newVersionOnlyWhenServerCodeIsHigher() throws Exception {
        Host host = new Host().launch(new Intent(RuntimeEnvironment.getApplication(), MainScreenActivity.class));
        List<Boolean> results = new ArrayList<>();
        for (int serverCode : new int[]{70, 71}) { // the app sends 70
            JsonObject version = TestMyxxApplication.server().store().config("app_version");
            version.addProperty("version_code", serverCode);
            version.addProperty("name", "v" + serverCode);
            // The config is read, changed and written back, so the other fields of app_version
            // keep their seeded values.
            TestMyxxApplication.server().store().putConfig("app_version", version);
            UpdateManager.checkUpdate(host.top(), results::add);
            // Two seconds let the server answer and the callback run before the next round changes
            // the config.
            host.settle(2000);
        }
        assertEquals(2, results.size());
        assertFalse(results.get(0));
        assertTrue(results.get(1));
        // Only the second round should open the update dialog, and texts() reads that dialog's
        // window, where the name v71 shows.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(host.texts().toString(), host.texts().toString().contains("v71"));
    }
}
