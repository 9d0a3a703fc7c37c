/*
 * The test signs in, opens the 我的 tab and checks two entries. Points mall opens DuibaMallActivity
 * with a url naming the signed-in user. Invite opens WebActivity on the H5 invitation page.
 */
package com.mimeria.myxx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.profile.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** 我的 -> points mall opens the Duiba page the server links to; invite opens its H5 page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DuibaMallActivityTest {
    @Test
    public void pointsMallAndInvitePagesOpen() throws Exception {
        Host host = new Host();
        // SignIn.as returns the signed-in user's id, which the mall url must carry as its uid
        // parameter.
        int me = SignIn.as(host, "13700000003");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MainScreenActivity.class).putExtra("main_screen_page_index", 4));
        host.run("tapid:duiba_mall");
        assertEquals(DuibaMallActivity.class, host.top().getClass());
        assertTrue(host.top().getIntent().getStringExtra("url").contains("uid=" + me));

        // back returns to 我的 so the invite row can be tapped.
        host.run("back").run("tapid:invite_layout");
        assertEquals(WebActivity.class, host.top().getClass());
        assertTrue(host.top().getIntent().getStringExtra("load_url").endsWith("/invitation"));
    }
}
