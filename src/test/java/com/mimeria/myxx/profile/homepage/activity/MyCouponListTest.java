package com.mimeria.myxx.profile.homepage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.profile.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My coupons, by tab: the unused one, the used one, the expired one. */
@RunWith(RobolectricTestRunner.class)
public class MyCouponListTest {
    @Test
    public void tabsListCoupons() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13700000003");
        // setPackage limits the link to this app's own activities.
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("myxx://profile/coupons"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        assertEquals(MyCouponListActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().contains("满100元减10元"));
        // The first tab must not also list the used coupon.
        assertFalse(host.texts().contains("满200元减20元"));

        host.run("tap:已使用");
        assertTrue(host.texts().toString(), host.texts().contains("满200元减20元"));
        host.run("tap:已过期");
        assertTrue(host.texts().toString(), host.texts().contains("满200元减20元"));
        // The unused coupon must not leak into the expired tab.
        assertFalse(host.texts().contains("满100元减10元"));
    }
}
