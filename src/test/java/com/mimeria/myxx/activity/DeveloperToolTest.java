/*
 * The test signs in with a phone and SMS code, long-presses 我的 to reach the developer tool, and
 * picks the other server from the list. NoExit is installed only around the item click, so the
 * app's process exit becomes a SecurityException instead. Afterwards the test checks that the
 * selection stuck, the user is logged out, and a splash restart was queued.
 */
package com.mimeria.myxx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.config.LocalConfigLoader;
import com.mimeria.myxx.user.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;
import java.util.List;

/** A signed-in user long-presses 我的, picks another server, and the app restarts logged out. */
@RunWith(RobolectricTestRunner.class)
public class DeveloperToolTest {
    /** ActivityNavigator.restartApp ends the process; here that ends in an exception instead. */
    private static class NoExit extends SecurityManager {
        /**
         * Set before the exception is thrown, so the catch block can tell an exit attempt from any
         * other SecurityException.
         */
        boolean exited;

        /**
         * Throwing here is what keeps System.exit from ending the test JVM.
         */
        @Override public void checkExit(int status) {
            exited = true;
            throw new SecurityException("exit " + status);
        }

        /**
         * This empty override allows every other permission, including removing this manager in
         * the finally block.
         */
        @Override public void checkPermission(Permission perm) {
        }
    }

    @Test
    public void switchingServerRestartsLoggedOut() throws Exception {
        String phone = "13700000003";
        Host host = new Host().launch(null);
        // This is the full first-run path: pick a category, enter home, open login, request a
        // code, and type back the code the stub store recorded.
        host.run("tap:翡翠").run("tap:已选1个品类，进入首页").run("tap:我的").run("tap:登录 / 注册")
                .run("type:phone_number=" + phone).run("tapid:get_verify_code")
                .run("type:verify_code=" + TestMyxxApplication.server().store().lastVerifyCode(phone))
                .run("tapid:login_button");
        assertEquals(MainScreenActivity.class, host.top().getClass());
        assertTrue(LoginManager.isLoggedIn());

        // A long press on the 我的 tab opens the developer tool.
        host.run("press:我的");
        assertEquals(DeveloperToolActivity.class, host.top().getClass());
        host.run("tap:切换服务器");
        List<String> rows = host.texts();
        // Both entries must be present so that entry 0 is a real switch.
        assertTrue(rows.toString(), rows.contains("online") && rows.contains("local"));

        NoExit noExit = new NoExit();
        System.setSecurityManager(noExit);
        try {
            ((ListView) host.byId("list_choice")).performItemClick(null, 0, 0); // "online", the inactive entry
            fail("the app did not restart");
        } catch (SecurityException expected) {
            assertTrue(noExit.exited);
        } finally {
            // The manager is removed even on failure, so later tests can exit normally.
            System.setSecurityManager(null);
        }
        assertEquals("online", LocalConfigLoader.getInstance().getSelected().getDescription());
        assertFalse(LoginManager.isLoggedIn());
        // Restarting queues a SplashScreenActivity start with FLAG_ACTIVITY_CLEAR_TASK, which the
        // shadow application records.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
