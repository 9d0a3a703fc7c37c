package com.mimeria.myxx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.mimeria.myxx.Host;
import com.mimeria.myxx.R;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.home.Gestures;
import com.mimeria.myxx.profile.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job B13: a craftsman posts a work with two photos; after a pull to refresh it is listed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WorksDisplayActivityTest {
    @Test
    public void postedWorkIsListed() throws Exception {
        Host host = new Host();
        int me = SignIn.as(host, "13800000000");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), WorksDisplayActivity.class).putExtra("user_id", me));
        host.run("tap:发布作品");
        ViewGroup grid = (ViewGroup) ((ViewGroup) host.byId("view_pager")).getChildAt(0);
        for (int k = 1; k <= 2; k++) grid.getChildAt(k).findViewById(R.id.check_area).performClick();
        host.run("tap:下一步(2)").run("type:works_title_view=玉雕山子").run("tap:发布");

        assertEquals(WorksDisplayActivity.class, host.top().getClass());
        host.swipe(Gestures.find(host.root(), RecyclerView.class), "down");
        Gestures.frames(host, 2000);
        assertTrue(host.texts().contains("玉雕山子"));
        JsonObject work = TestMyxxApplication.server().store().table("works").first(w -> w.get("user_id").getAsInt() == me);
        assertEquals(2, work.getAsJsonArray("pictures").size());
    }
}
