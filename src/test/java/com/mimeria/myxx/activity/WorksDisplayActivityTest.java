/*
 * Signs in as a seeded craftsman and opens his homepage through the deep link. He adds a work by
 * picking two photos, giving it a title and publishing it. The test then checks the works list and
 * the stored row.
 */
package com.mimeria.myxx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.profile.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The seeded craftsman adds a work with two photos from his homepage; 更多作品 lists it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WorksDisplayActivityTest {
    @Test
    public void postedWorkIsListed() throws Exception {
        Host host = new Host();
        int me = SignIn.as(host, "13600000004");
        // The signed-in user's own id builds the homepage link, so the owner's add-works entry is
        // shown.
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("myxx://user/homepage/" + me)).setPackage("com.mimeria.myxx"));
        host.run("tapid:add_works");
        // The Next label carries the selection count, so the tap finds 下一步(2) only after both
        // picks.
        host.run("tapid:check_area#1").run("tapid:check_area#2").run("tap:下一步(2)").run("type:works_title_view=玉雕山子").run("tap:发布");

        host.run("tapid:more_works_mask");
        assertEquals(WorksDisplayActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("玉雕山子"));
        JsonObject work = TestMyxxApplication.server().store().table("works").first(w -> "玉雕山子".equals(w.get("title").getAsString()));
        // Both picked photos must reach the stored work.
        assertEquals(2, work.getAsJsonArray("pictures").size());
    }
}
