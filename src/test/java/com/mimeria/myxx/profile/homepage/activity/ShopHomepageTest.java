package com.mimeria.myxx.profile.homepage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.activity.MainScreenActivity;
import com.mimeria.myxx.profile.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A shop (deep link) shows its comments; 关注 follows its owner, whose products then show in 商家上新. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShopHomepageTest {
    @Test
    public void followShopOwner() throws Exception {
        Host host = new Host();
        int me = SignIn.as(host, "13800000000");
        // setPackage keeps the VIEW intent inside the app, so it resolves to the app's own link
        // handling.
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("myxx://user/shop/1")).setPackage("com.mimeria.myxx"));
        assertEquals(ShopHomepageActivity.class, host.top().getClass());
        host.run("tap:评价");
        assertTrue(host.texts().contains("平安扣很漂亮，和图片一致。"));

        host.run("tap:关注");
        assertTrue(host.texts().contains("已关注"));
        // The owner's fan counter reads 2 after one follow, so the seeded data must already give
        // this owner one follower.
        assertEquals("2", ((TextView) host.byId("tv_fans_count")).getText().toString());
        // The follow is stored against the shop's owner, user 2 with target type us, not against
        // shop 1. A count of exactly one also shows the tap stored no duplicate.
        assertEquals(1, TestMyxxApplication.server().store().table("follows").count(f -> f.get("user_id").getAsInt() == me
                && f.get("target_id").getAsInt() == 2 && "us".equals(f.get("target_type").getAsString())));

        // The main screen is launched after the follow, so its feed loads with the new follow
        // already in place.
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MainScreenActivity.class));
        host.run("tap:关注").run("tap:商家上新");
        // The list of texts is the failure message, so a miss shows what the screen did contain.
        assertTrue(host.texts().toString(), host.texts().contains("和田白玉手串"));
    }

    @Test
    public void missingShopClosesItsPage() throws Exception {
        Host host = new Host();
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("myxx://user/shop/999")).setPackage("com.mimeria.myxx"));
        // With no shop 999 on the server, the page is expected to close itself and leave some
        // other activity on top.
        assertNotEquals(ShopHomepageActivity.class, host.top().getClass());
    }
}
