/*
 * Signs in, opens the main screen, goes through 我的 to the level medal screen and checks its level
 * and points texts. It then opens the appraiser level screen from there.
 */
package com.mimeria.myxx.profile.homepage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.profile.SignIn;
import com.mimeria.myxx.activity.MainScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** From 我的: level and points (15000 hundredths = level 2, 150.00), then the appraiser level. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyLevelMedalTest {
    @Test
    public void levelAndPointsShow() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13700000003");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MainScreenActivity.class));
        host.run("tap:我的").run("tapid:level_medal");
        assertEquals(MyLevelMedalActivity.class, host.top().getClass());
        // containsAll passes only if every one of the three texts is shown exactly as written.
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("等级 2", "150.00", "今日积分 3.00")));

        host.run("tap:鉴定师等级");
        assertEquals(MyJianbaoLevelActivity.class, host.top().getClass());
        // A user with no appraisals today must see a count of 0.
        assertTrue(host.texts().toString(), host.texts().contains("今日鉴定 0"));
    }
}
