package com.mimeria.myxx.profile.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.profile.SignIn;
import com.mimeria.myxx.view.MineBoardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Walked from the launcher: 我的 shows the user; update check on the latest build, clear
 * cache; the album row's red dot for what is new in an album the user follows.
 */
@RunWith(RobolectricTestRunner.class)
public class MinePageTest {
    @Test
    public void updateCheckSaysLatestAndCacheClears() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13800000000");
        host.launch(null).run("tap:翡翠").run("tap:已选1个品类，进入首页").run("tap:我的");
        assertTrue(host.texts().toString(), host.texts().toString().contains("用户0000"));

        host.run("tapid:update_version");
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        host.run("tapid:clear_cache");
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void albumRowShowsARedDotForWhatIsNewInAFollowedAlbum() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13700000003");
        host.launch(null).run("tap:翡翠").run("tap:已选1个品类，进入首页").run("tap:我的");
        assertTrue(((MineBoardView) host.byId("album")).isRedDotShown());
    }

    /** 我的 opened logged out, the main screen closed, then a login: the closed page takes no part. */
    @Test
    public void closedMinePageIsLeftOutOfALaterLogin() throws Exception {
        Host host = new Host();
        host.launch(null).run("tap:翡翠").run("tap:已选1个品类，进入首页").run("tap:我的").run("back");
        SignIn.as(host, "13700000003");
        host.settle(1000);
    }
}
