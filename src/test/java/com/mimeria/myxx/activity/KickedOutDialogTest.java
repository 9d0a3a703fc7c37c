/*
 * A signed-in user on the main screen receives a push whose biz_type is user_kicked_out. The test
 * checks that KickedOutDialogActivity comes to the top, the session is cleared, and the dialog
 * shows its title string.
 */
package com.mimeria.myxx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.profile.SignIn;
import com.mimeria.myxx.user.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A user_kicked_out push (logged in elsewhere) ends the session and shows the dialog. */
@RunWith(RobolectricTestRunner.class)
public class KickedOutDialogTest {
    @Test
    public void kickedOutPushEndsSessionAndShowsDialog() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13700000003");
        assertTrue(LoginManager.isLoggedIn());
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MainScreenActivity.class));

        // The push command hands this JSON to the app's push handling. An empty biz_content is
        // enough for this type.
        host.run("push:{\"content\":{\"timestamp\":1,\"biz_type\":\"user_kicked_out\",\"biz_content\":{}}}");

        assertEquals(KickedOutDialogActivity.class, host.top().getClass());
        assertFalse(LoginManager.isLoggedIn());
        // The title is taken from the app's own string resource, so the check holds in any locale.
        assertTrue(host.texts().contains(host.top().getString(com.mimeria.myxx.R.string.kicked_out_title)));
    }
}
