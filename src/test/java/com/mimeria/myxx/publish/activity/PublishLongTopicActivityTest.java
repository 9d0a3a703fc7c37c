package com.mimeria.myxx.publish.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.activity.MainScreenActivity;
import com.mimeria.myxx.profile.SignIn;
import com.mimeria.myxx.publish.PublishTestSupport;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;

/** A long article left with 保存草稿 is offered again ("continue draft?") and comes back. */
@RunWith(RobolectricTestRunner.class)
public class PublishLongTopicActivityTest {
    @Test
    public void savedDraftIsOfferedAndRestored() throws Exception {
        Host host = openEditor();
        host.run("type:input=我的翡翠收藏心得").run("type:description=第一次写长文").run("back").run("tap:保存草稿");
        assertEquals(MainScreenActivity.class, host.top().getClass());

        ActivityNavigator.openPublishLongTopic(host.top());
        host.settle(1000);
        assertTrue(host.texts().toString(), host.texts().contains("有未发布的草稿，是否继续编辑？"));
        host.run("tap:是");

        assertEquals(PublishLongTopicActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("我的翡翠收藏心得"));
        assertTrue(host.texts().contains("第一次写长文"));
    }

    /** A long article with a single photo: its up arrow leaves it where it is. */
    @Test
    public void singlePhotoStaysWhenMovedUp() throws Exception {
        Host host = openEditor();
        host.run("tapid:add_image_hint_view");
        PublishTestSupport.tickPhotos(host, 1);
        host.run("tap:下一步(1)");
        BaseRecyclerView list = (BaseRecyclerView) host.byId("recycler_view");
        int rows = list.getAdapter().getItemCount();
        host.run("tapid:left_button");

        assertEquals(PublishLongTopicActivity.class, host.top().getClass());
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    /** No board chosen: 继续发布 in the board dialog publishes the article. */
    @Test
    public void continuePublishingWithoutBoardPublishes() throws Exception {
        Host host = openEditor();
        host.run("type:input=我的翡翠收藏心得").run("tapid:add_image_hint_view");
        PublishTestSupport.tickPhotos(host, 1);
        host.run("tap:下一步(1)").run("tap:发布").run("tap:继续发布");

        assertEquals(MainScreenActivity.class, host.top().getClass());
    }

    /** 智能采集 of a page that is still loading, then fails: the fetching dialog goes away. */
    @Test
    public void failedFetchHidesLoading() throws Exception {
        Host host = openEditor();
        ServerSocket page = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()); // takes the connection, sends nothing
        ClipboardManager clipboard = (ClipboardManager) host.top().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "http://" + page.getInetAddress().getHostAddress() + ":" + page.getLocalPort() + "/a"));
        host.run("tapid:quick_upload_hint_view");
        assertTrue(host.texts().toString(), host.texts().contains("正在获取长文内容…"));
        page.close(); // the page fails
        host.settle(3000);

        assertFalse(host.texts().contains("正在获取长文内容…"));
    }

    /** Signed in on the main screen, opens the long-article editor. */
    private static Host openEditor() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13800000000");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MainScreenActivity.class));
        ActivityNavigator.openPublishLongTopic(host.top()); // what the "+" menu's 长文 does
        host.settle(2000);
        return host;
    }
}
