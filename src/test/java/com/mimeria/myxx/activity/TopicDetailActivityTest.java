/*
 * Exercises the post detail and comment screens against the test server. The tests cover posting a
 * comment with a mention, pasting into the input, opening a post without pictures, the
 * followed-user list offline, a failing comment list and deleting a comment. Each test builds its
 * own Host. Some tests seed rows into the server store first; others replace a route with one that
 * throws an ApiError, so the screen's error path runs.
 */
package com.mimeria.myxx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.R;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.profile.SignIn;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiError;

/** Comment "hi @someone I follow" on a post: the comment list opens with it first; a paste leaves the cursor after it; a post without pictures opens too; the followed-users list offline ends its loading; a comment list that fails says so; a deleted comment leaves it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TopicDetailActivityTest {
    @Test
    public void commentIsListedFirst() throws Exception {
        Host host = new Host();
        int me = SignIn.as(host, "13700000003");
        // Seeds a follow of user 2, so the followed-user list reached by typing @ has an entry to
        // tap.
        JsonObject follow = new JsonObject();
        follow.addProperty("user_id", me);
        follow.addProperty("target_type", "us");
        follow.addProperty("target_id", 2);
        TestMyxxApplication.server().store().table("follows").insert(follow);
        host.launch(new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("post_id", 1));
        // The trailing @ in the typed text is what opens the followed-user picker.
        host.run("tap:说点什么吧").run("type:input=hi @");
        assertEquals(MyFollowUserListActivity.class, host.top().getClass()); // "@" offers the users I follow
        host.run("tap:玉缘坊主").run("tap:发布"); // picking a followed user puts the mention in

        assertEquals(CommentListActivity.class, host.top().getClass());
        View row = ((ViewGroup) host.byId("comment_recycler_view")).getChildAt(0);
        TextView label = (TextView) row.findViewById(R.id.title);
        TextView comment = (TextView) row.findViewById(R.id.comment_content);
        // The expected text keeps two spaces between the typed word and the mention, as the
        // comment is shown. On failure the message lists every screen text.
        assertEquals(host.texts().toString(), "hi  @玉缘坊主", comment.getText().toString().trim());
        // Window coordinates compare the vertical order of label, name and comment in the first
        // row; index 1 of each array is the y value.
        int[] at = new int[2], name = new int[2], text = new int[2];
        label.getLocationInWindow(at);
        row.findViewById(R.id.commenter_name).getLocationInWindow(name);
        comment.getLocationInWindow(text);
        // 热门评论, then who, then what
        assertTrue(label.getText() + " " + at[1] + " " + name[1] + " " + text[1], at[1] < name[1] && name[1] < text[1]);
        // comment_count of topic 1 must be 1, which relies on the seeded post starting with no
        // comments.
        assertEquals(1, TestMyxxApplication.server().store().table("topics").get(1).get("comment_count").getAsInt());
    }

    @Test
    public void followedUsersOfflineStopLoading() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13700000003");
        // With the server stopped every request fails, so the list only ever reaches its error
        // path.
        TestMyxxApplication.server().stop(); // offline
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MyFollowUserListActivity.class));
        // The loading indicator must be gone, not left spinning after the failure.
        assertFalse(((RecyclerEvents) host.byId("recycler_view")).isLoadingVisible());
    }

    @Test
    public void textOnlyPostOpens() throws Exception {
        JsonObject post = new JsonObject();
        post.addProperty("user_id", 2);
        post.addProperty("description", "只有文字的帖子");
        post.addProperty("status", 1);
        // insert returns the stored row with its assigned id, which the intent then opens; no
        // pictures property is set.
        int id = TestMyxxApplication.server().store().table("topics").insert(post).get("id").getAsInt();
        Host host = new Host();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("post_id", id));
        assertEquals(TopicDetailActivity.class, host.top().getClass());
        // Both the description and the comment prompt must show, proving the whole screen was
        // built without pictures.
        assertTrue(host.texts().toString(), host.texts().contains("只有文字的帖子") && host.texts().contains("说点什么吧"));
    }

    @Test
    public void pasteLeavesTheCursorAfterThePastedText() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13700000003");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("post_id", 1));
        host.run("tap:说点什么吧");
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText(null, "好料"));
        EditText input = (EditText) host.byId("input");
        // Pastes through the same context-menu action a long press would use.
        input.onTextContextMenuItem(android.R.id.paste);
        assertEquals("好料", input.getText().toString());
        // Two characters are pasted, so the cursor must sit at index 2, after the whole text.
        assertEquals(2, input.getSelectionEnd());
    }

    /** A comment list that the server fails to give says so instead of loading for ever. */
    @Test
    public void failedCommentListSaysSo() throws Exception {
        // The route is replaced before launch, so the very first load fails.
        TestMyxxApplication.server().router().get("/users/target/{id}/type/{type}/comments", req -> {
            throw new ApiError(500, "busy");
        });
        new Host().launch(new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class)
                .putExtra("post_id", 1).putExtra("biz_type", "sn"));
        assertEquals("网络错误，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    /** Deleting my comment takes it off the list, from the hot and the latest comments alike. */
    @Test
    public void deletedCommentLeavesTheList() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13700000003");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("post_id", 1));
        // Posts a comment, taps it in the list to get the delete prompt, and confirms the prompt.
        host.run("tap:说点什么吧").run("type:input=好料子").run("tap:发布").run("tap:好料子").run("tap:确定");
        assertEquals(CommentListActivity.class, host.top().getClass());
        // The failure message lists every screen text.
        assertFalse(host.texts().toString(), host.texts().contains("好料子"));
    }
}
