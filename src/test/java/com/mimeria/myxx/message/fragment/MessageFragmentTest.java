/*
 * Logs in through LoginManager with a verify code issued straight by the store, then walks to the
 * 消息 tab. From there it follows a comment to the post's comment list and then to the post itself.
 * Texts are read from Host on each screen, and the post's id comes from the opened intent's
 * post_id extra.
 */
package com.mimeria.myxx.message.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.activity.CommentListActivity;
import com.mimeria.myxx.activity.MessageCommentListActivity;
import com.mimeria.myxx.activity.TopicDetailActivity;
import com.mimeria.myxx.user.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** From the launcher: the messages tab lists a comment on my post; tapping it opens the post. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessageFragmentTest {
    @Test
    public void tappingACommentOpensThePost() throws Exception {
        String phone = "13700000003";
        Host host = new Host();
        // The store issues the code directly, so no request step is needed; the settle lets login
        // finish before the launcher opens.
        LoginManager.getInstance().login(phone, TestMyxxApplication.server().store().issueVerifyCode(phone));
        host.settle(2000);
        host.launch(null).run("tap:翡翠").run("tap:已选1个品类，进入首页").run("tap:消息");
        assertTrue(host.texts().contains("欢迎来到Myxx")); // the latest notice
        List<String> texts = host.texts();
        // The unread count is the text that comes right after the 评论 label.
        assertEquals("1", texts.get(texts.indexOf("评论") + 1)); // unread comments, on first open

        host.run("tap:评论");
        assertEquals(MessageCommentListActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("这只手镯水头真足"));

        host.run("tap:这只手镯水头真足"); // the comment's text: the post's comments
        assertEquals(CommentListActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("这只手镯水头真足"));
        // Back returns to the comment list so the post's own text can be tapped next.
        host.run("back");

        host.run("tap:冰种飘花，求懂行的朋友掌眼。");
        assertEquals(TopicDetailActivity.class, host.top().getClass());
        // The default of 0 makes a missing post_id extra fail this check rather than pass.
        assertEquals(2, host.top().getIntent().getIntExtra("post_id", 0));
    }
}
