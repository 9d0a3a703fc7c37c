/*
 * Checks the publish box, the screen that lists posts handed to the publish manager that have not
 * yet gone through. Each test builds a topic model by hand, submits it as a publish task and waits
 * a fixed time. One test stops the server so the submit fails, then restarts it on the same port
 * and store and retries. One opens the empty box first and submits while it is showing. One makes
 * the upload-token route throw so the task fails part way.
 */
package com.mimeria.myxx.publish.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.profile.SignIn;
import com.mimeria.myxx.publish.PublishManager;
import com.mimeria.myxx.publish.model.TopicPublishModel;
import com.mimeria.myxx.publish.task.TopicPublishTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

import stubserver.ApiError;
import stubserver.StubServer;

/** A post that failed while the server was unreachable is listed in the publish box; 重新发布 then publishes it. */
@RunWith(RobolectricTestRunner.class)
public class PublishBoxActivityTest {
    @Test
    public void failedPostIsRetriedFromTheBox() throws Exception {
        Host host = new Host();
        int me = SignIn.as(host, "13800000000");
        StubServer server = TestMyxxApplication.server();
        // Stopping the server before the submit makes the task's network calls fail, which is what
        // puts the post into the box as failed.
        server.stop(); // offline
        TopicPublishModel post = new TopicPublishModel(); // as PublishTopicActivityTemp hands it over
        post.title = "断网时发的帖子";
        post.tags = Collections.singletonList(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/p0.png").getPath());
        PublishManager.getInstance().submit(new TopicPublishTask(post));
        // Three seconds lets the task try and fail before the box is opened.
        host.settle(3000);

        host.launch(new Intent(RuntimeEnvironment.getApplication(), PublishBoxActivity.class));
        assertTrue(host.texts().toString(), host.texts().containsAll(java.util.Arrays.asList("断网时发的帖子", "发布失败")));

        // The new server takes the old port and the same store, so the app's address reaches it
        // and the signed-in user and seeded data are still there.
        StubServer back = StubServer.start(server.port(), server.store()); // online again
        try {
            host.run("tap:重新发布").settle(3000);
            // The title set on the model is expected back as the stored topic's description.
            JsonObject stored = back.store().table("topics").first(t -> t.get("user_id").getAsInt() == me);
            assertEquals("断网时发的帖子", stored.get("description").getAsString());
            // Exactly one topic for this user shows the retry published the post once and the
            // failed attempt left no row behind.
            assertEquals(1, back.store().table("topics").find(t -> t.get("user_id").getAsInt() == me).size());
            // Once the retried post goes through, the box shows its empty-state text.
            assertTrue(host.texts().contains("没有待发布的内容"));
        } finally {
            // The restarted server is stopped in finally, so its port is freed even when an
            // assertion fails.
            back.stop();
        }
    }

    /** The box, open and empty, stays open while a post is published: progress arrives before any list is built. */
    @Test
    public void emptyBoxStaysOpenWhileAPostIsPublished() throws Exception {
        Host host = new Host();
        int me = SignIn.as(host, "13800000000");
        // The box is opened before anything is submitted, so it is empty when the task's progress
        // arrives.
        host.launch(new Intent(RuntimeEnvironment.getApplication(), PublishBoxActivity.class));
        TopicPublishModel post = new TopicPublishModel();
        post.title = "盒子开着时发的帖子";
        post.tags = Collections.singletonList(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/p0.png").getPath());
        PublishManager.getInstance().submit(new TopicPublishTask(post));
        host.settle(3000);

        // The box still being on top shows it did not close when progress arrived before any list
        // was built.
        assertEquals(PublishBoxActivity.class, host.top().getClass());
        JsonObject stored = TestMyxxApplication.server().store().table("topics").first(t -> t.get("user_id").getAsInt() == me);
        assertEquals("盒子开着时发的帖子", stored.get("description").getAsString());
        assertTrue(host.texts().contains("没有待发布的内容"));
    }

    /** A post whose upload the server refuses (no upload token) is listed as failed, not left uploading. */
    @Test
    public void refusedUploadTokenFailsThePost() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13800000000");
        // From here on every upload-token request fails with status 500, so the task cannot get
        // past its upload step.
        TestMyxxApplication.server().router().get("/common/upload_token", req -> { throw new ApiError(500, "busy"); });
        TopicPublishModel post = new TopicPublishModel();
        post.title = "没拿到上传凭证的帖子";
        post.tags = Collections.singletonList(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/p0.png").getPath());
        PublishManager.getInstance().submit(new TopicPublishTask(post));
        host.settle(3000);

        host.launch(new Intent(RuntimeEnvironment.getApplication(), PublishBoxActivity.class));
        // The post must show as failed rather than stay listed as uploading.
        assertTrue(host.texts().toString(), host.texts().contains("发布失败"));
    }
}
