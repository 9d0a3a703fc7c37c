package com.mimeria.myxx.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.JsonObject;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.profile.SignIn;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job B4: comment "hi @someone I follow" on a post: the comment list opens with it first. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TopicDetailActivityTest {
    @Test
    public void commentIsListedFirst() throws Exception {
        Host host = new Host();
        int me = SignIn.as(host, "13700000003");
        JsonObject follow = new JsonObject();
        follow.addProperty("user_id", me);
        follow.addProperty("target_type", "us");
        follow.addProperty("target_id", 2);
        TestMyxxApplication.server().store().table("follows").insert(follow);
        host.launch(new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("post_id", 1));
        host.run("tap:说点什么吧").run("type:input=hi @");
        assertEquals(MyFollowUserListActivity.class, host.top().getClass()); // "@" offers the users I follow
        host.run("tap:玉缘坊主").run("tap:发布"); // picking a followed user puts the mention in

        assertEquals(CommentListActivity.class, host.top().getClass());
        List<String> texts = host.texts();
        assertEquals(texts.toString(), "hi  @玉缘坊主", texts.get(texts.indexOf("全部评论") + 1).trim());
        assertEquals(1, TestMyxxApplication.server().store().table("topics").get(1).get("comment_count").getAsInt());
    }
}
