package com.mimeria.myxx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.profile.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job A4: 我的 -> edit profile -> a new nickname; back on 我的 it shows, and the server has it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditProfileActivityTest {
    @Test
    public void newNicknameShowsOnMine() throws Exception {
        Host host = new Host();
        int me = SignIn.as(host, "13700000003");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MainScreenActivity.class).putExtra("main_screen_page_index", 4));
        host.run("tapid:profile_entry").run("tap:昵称").run("type:edit_nickname=玉石小王").run("tap:完成");
        assertEquals(EditProfileActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("玉石小王"));

        host.run("back");
        assertEquals(MainScreenActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().toString().contains("玉石小王"));
        assertEquals("玉石小王", TestMyxxApplication.server().store().table("users").get(me).get("nickname").getAsString());
    }
}
