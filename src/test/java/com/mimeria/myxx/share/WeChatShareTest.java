package com.mimeria.myxx.share;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.activity.TopicDetailActivity;
import com.mimeria.myxx.profile.SignIn;
import com.mimeria.myxx.publish.PublishTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing a post to WeChat. The host has no WeChat app (the served opensdk finds none), so
 * after fetching the thumbnail the app says "未安装微信" instead of handing over to WeChat; the
 * share is logged either way.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatShareTest {
    @Test
    public void withoutWeChatTheAppSaysItIsNotInstalled() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13800000000");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("post_id", 1));
        PublishTestSupport.reveal(host.root(), "微信好友");
        host.run("tap:微信好友");

        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals(1, TestMyxxApplication.server().store().table("shares").count(r -> "1".equals(r.get("target_id").getAsString())));
    }
}
