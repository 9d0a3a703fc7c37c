package com.mimeria.myxx.publish.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.activity.AddTopicCategoryActivity;
import com.mimeria.myxx.activity.JianbaoDetailActivity;
import com.mimeria.myxx.profile.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An appraiser taps 我要鉴定 on a request: over the daily quota a dialog says so, under it the answer screen opens. */
@RunWith(RobolectricTestRunner.class)
public class PublishJianbaoResultActivityTest {
    private static Host identify(int answeredToday) throws Exception {
        Host host = new Host();
        int me = SignIn.as(host, "13900000002"); // an appraiser with 5 answers a day
        for (int k = 0; k < answeredToday; k++) {
            JsonObject answer = new JsonObject();
            answer.addProperty("jianbao_id", 1);
            answer.addProperty("user_id", me);
            answer.addProperty("create_at", System.currentTimeMillis());
            TestMyxxApplication.server().store().table("jianbao_results").insert(answer);
        }
        host.launch(new Intent(RuntimeEnvironment.getApplication(), JianbaoDetailActivity.class).putExtra("post_id", 2));
        return host.run("tap:我要鉴定");
    }

    @Test
    public void overQuotaShowsTheLimitDialog() throws Exception {
        Host host = identify(5);

        assertEquals(JianbaoDetailActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().contains("今日鉴定次数已达上限"));
    }

    @Test
    public void underQuotaOpensTheAnswerScreen() throws Exception {
        // the answer screen opens and at once starts recording the answer video over it
        assertEquals(com.mimeria.myxx.activity.MasterRecordVideoActivity.class, identify(4).top().getClass());
    }

    @Test
    public void topicPickerCompletesAfterACancelledSearch() throws Exception {
        // No topics picked before and none in the history: a search, then 取消, then 完成 returns.
        Host host = new Host().launch(new Intent(RuntimeEnvironment.getApplication(), AddTopicCategoryActivity.class));
        Activity picker = host.top();
        host.run("type:input_content=翡翠").run("tap:取消").run("tap:完成");
        assertTrue(picker.isFinishing());
    }
}
