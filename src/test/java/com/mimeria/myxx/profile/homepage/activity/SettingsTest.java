/*
 * Drives the settings screen end to end against the stub server. A blacklist row is put straight
 * into the server's store for the signed-in user, the blacklist is opened from settings, one
 * unblock is confirmed, and the session is then ended from settings. The assertions check both the
 * screen text and the store, so the removal has to reach the server, not just the list.
 */
package com.mimeria.myxx.profile.homepage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.profile.SignIn;
import com.mimeria.myxx.user.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

/** Settings -> blacklist -> unblock removes the user; log out ends the session. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void unblockThenLogOut() throws Exception {
        Host host = new Host();
        int me = SignIn.as(host, "13800000000");
        // The row is inserted before any screen opens, so the blacklist screen's first load
        // already contains it; the test expects target 3 to be listed as 藏友小王.
        Store.Table blacklist = TestMyxxApplication.server().store().table("blacklist");
        JsonObject row = new JsonObject();
        row.addProperty("user_id", me);
        row.addProperty("target_user_id", 3);
        blacklist.insert(row);

        host.launch(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        host.run("tap:黑名单");
        assertEquals(UserBlacklistActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("藏友小王"));
        host.run("tap:移除").run("tap:确定");
        assertFalse(host.texts().contains("藏友小王"));
        // The size check covers the whole table, so it also needs the table to hold no rows other
        // than the one seeded above.
        assertEquals(0, blacklist.size());

        // back returns from the blacklist to settings, where the log-out entry is; its confirm
        // dialog must be accepted before the session ends.
        host.run("back").run("tap:退出登录").run("tap:确定");
        assertFalse(LoginManager.isLoggedIn());
    }
}
