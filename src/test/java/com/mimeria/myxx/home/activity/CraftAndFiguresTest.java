/*
 * Opens the craft page and its topic list, then the figures list, and checks that each shows a
 * title served by the stub server.
 */
package com.mimeria.myxx.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mimeria.myxx.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The craft page, its topic list and the figures list load from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CraftAndFiguresTest {
    @Test
    public void listsLoad() throws Exception {
        Host host = new Host().launch(new Intent(RuntimeEnvironment.getApplication(), HomeCraftActivity.class));
        assertTrue(host.texts().contains("玉雕工艺"));

        // 更多话题 opens the full topic list on top of the craft page.
        host.run("tap:更多话题");
        assertEquals(CraftTopicListActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("紫砂制壶"));

        // Launched straight, not reached from the craft page.
        host.launch(new Intent(RuntimeEnvironment.getApplication(), FiguresListActivity.class));
        assertTrue(host.texts().contains("一位籽料商人的二十年"));
    }
}
