/*
 * Covers two seller flows from the live manager, signed in with the seller's number. The first
 * taps 开始直播 on a live set three hours ahead and expects a refusal toast and no navigation. It then
 * resumes the live already on air, fires the camera surface callbacks by hand and starts
 * broadcasting, after which the auction tools must show. The second builds a LiveModel for live 3
 * from its stored row, passes it to CreateLiveActivity and submits without picking times, then
 * checks that the stored end time is unchanged.
 */
package com.mimeria.myxx.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.gson.JsonObject;
import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.live.model.LiveModel;
import com.mimeria.myxx.profile.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A seller hosts a live from the live manager; more than 1 h early is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveListManagerTest {
    @Test
    public void hostStartsDueLiveButNotOneMoreThanAnHourEarly() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13900000002");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), LiveListManagerActivity.class));

        host.run("tap:开始直播"); // live 3 starts in 3 h
        assertEquals("开播时间最多只能早于开始时间1小时", ShadowToast.getTextOfLatestToast());
        assertEquals(LiveListManagerActivity.class, host.top().getClass());

        host.run("tap:继续直播"); // the newest on air: live 4, auctioning special 301
        assertEquals(LiveHostDebugActivity.class, host.top().getClass());
        // the device creates the camera surface (Robolectric doesn't)
        for (SurfaceHolder.Callback c : shadowOf((SurfaceView) host.byId("camera_surface")).getFakeSurfaceHolder().getCallbacks()) {
            // Every callback registered on the fake holder is called, not only the first, so any
            // listener waiting for the surface has it before 开始直播 is tapped.
            c.surfaceCreated(null);
        }
        host.run("tap:开始直播");
        assertTrue(host.texts().contains("添加拍品"));
    }

    @Test
    public void editedLiveSubmitsWithItsStoredTimes() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13900000002");
        // The row is copied deeply so these values stay fixed even if submitting rewrites the
        // stored row, and the final comparison is against the times from before the submit.
        JsonObject before = TestMyxxApplication.server().store().table("lives").get(3).deepCopy();
        LiveModel live = new LiveModel(); // live 3 as the manager's 编辑 passes it
        live.id = 3;
        live.title = before.get("title").getAsString();
        live.picture = before.get("picture").getAsString();
        // live_type and scene are fixed values set here, not read from the stored row.
        live.live_type = "other";
        live.scene = "indoor";
        live.start_time = before.get("start_time").getAsLong();
        live.end_time = before.get("end_time").getAsLong();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), CreateLiveActivity.class).putExtra("live_model", live));

        host.run("tap:提交"); // the times are not picked again
        assertEquals(CreateLiveSubmitActivity.class, host.top().getClass());
        // Only end_time is compared; start_time is not checked.
        assertEquals(before.get("end_time").getAsLong(), TestMyxxApplication.server().store().table("lives").get(3).get("end_time").getAsLong());
    }
}
