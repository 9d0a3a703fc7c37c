package com.mimeria.myxx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.profile.SignIn;
import com.mimeria.myxx.util.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The appraiser exam: record a video on a question, answer "genuine", submit -> the Done screen; the answer waits for review. */
@RunWith(RobolectricTestRunner.class)
public class UnlockIdentifyJianbaoTest {
    @Test
    public void recordedGenuineAnswerIsSubmitted() throws Exception {
        Host host = new Host();
        int me = SignIn.as(host, "13800000000");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MainScreenActivity.class));
        ActivityNavigator.openUnlockIdentifyJianbao(host.top()); // 我要鉴定 on an appraisal, for a user who isn't an appraiser yet
        host.settle(2000);
        host.run("tap:下一步").run("tapid:exam_question_identify_text_view");
        assertEquals(MasterRecordVideoActivity.class, host.top().getClass());
        host.run("tapid:control_button").run("wait:5000").run("tapid:control_button");
        host.run("tap:确定");
        assertFalse(host.byId("submit_button").isEnabled()); // no answer chosen yet
        host.run("tap:真品").run("tap:提交").settle(3000);

        assertEquals(UnlockIdentifyJianbaoDoneActivity.class, host.top().getClass());
        JsonObject answer = TestMyxxApplication.server().store().table("jianbao_audits").first(a -> a.get("user_id").getAsInt() == me);
        assertEquals("genuine", answer.get("result").getAsString());
        assertEquals("auditing", answer.get("status").getAsString());
    }

    /** The server answers the submit only after the progress bar has run to its end: the Done screen still opens. */
    @Test
    public void lateAnswerStillOpensDone() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13800000000");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MainScreenActivity.class));
        ActivityNavigator.openUnlockIdentifyJianbao(host.top());
        host.settle(2000);
        host.run("tap:下一步").run("tapid:exam_question_identify_text_view");
        host.run("tapid:control_button").run("wait:5000").run("tapid:control_button");
        host.run("tap:确定").run("tap:真品");
        Object audits = TestMyxxApplication.server().store().table("jianbao_audits");
        synchronized (audits) { // the server's answer waits while the bar runs to its end
            host.run("tap:提交").settle(10000);
        }
        host.settle(3000);

        assertEquals(UnlockIdentifyJianbaoDoneActivity.class, host.top().getClass());
    }
}
