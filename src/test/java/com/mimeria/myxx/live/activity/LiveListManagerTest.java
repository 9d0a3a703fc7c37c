package com.mimeria.myxx.live.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.user.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Job H2: a seller starts a live from the live manager; more than 1 h early is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveListManagerTest {
    @Test
    public void startingMoreThanOneHourEarlyShowsToast() throws Exception {
        String phone = "13900000002";
        Host host = new Host();
        LoginManager.getInstance().login(phone, TestMyxxApplication.server().store().issueVerifyCode(phone));
        host.settle(2000);
        host.launch(new Intent(RuntimeEnvironment.getApplication(), LiveListManagerActivity.class));
        host.run("tap:开始直播");
        assertEquals("开播时间最多只能早于开始时间1小时", ShadowToast.getTextOfLatestToast());
        host.run("tap:继续直播");
        host.report("/tmp/liveim-h2.png");
    }
}
