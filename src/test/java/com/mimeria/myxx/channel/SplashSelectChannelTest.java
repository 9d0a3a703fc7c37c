package com.mimeria.myxx.channel;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.activity.MainScreenActivity;
import com.mimeria.myxx.channel.activity.SplashSelectChannelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The first run goes from the splash to the channel picker, then to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashSelectChannelTest {
    @Test
    public void firstRunPicksTwoChannelsAndOpensHome() throws Exception {
        Host host = new Host().launch(null);
        assertEquals(SplashSelectChannelActivity.class, host.top().getClass());

        host.run("tap:翡翠").run("tap:和田玉").run("tap:已选2个品类，进入首页");

        assertEquals(MainScreenActivity.class, host.top().getClass());
        List<JsonObject> favs = TestMyxxApplication.server().store().table("channel_favs").all();
        assertEquals(1, favs.size());
        assertEquals(2, favs.get(0).getAsJsonArray("channel_ids").size());
    }
}
