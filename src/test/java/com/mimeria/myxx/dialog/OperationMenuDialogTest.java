/*
 * Tests the post menu of topic 2 from two sign-ins. openMenu signs in with a code issued by the
 * stub store, opens the topic and taps the first child of the title bar's right layout. tapAction
 * clicks grid rows by their text. The author's path deletes the post and closes the page; another
 * user sees no delete entry and reports through a web page, leaving the topic's status unchanged.
 */
package com.mimeria.myxx.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.activity.TopicDetailActivity;
import com.mimeria.myxx.activity.WebActivity;
import com.mimeria.myxx.user.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The post menu ("…" in a post's title bar) on topic 2, which user 3 (13700000003) wrote. */
@RunWith(RobolectricTestRunner.class)
public class OperationMenuDialogTest {
    /** Signs phone in, opens topic 2 and taps the title bar's menu button. */
    private static Host openMenu(String phone) throws Exception {
        Host host = new Host();
        // The code comes from the stub store, so the login call succeeds for any phone it issues
        // codes to; settle gives the sign-in time to finish before the topic opens.
        LoginManager.getInstance().login(phone, TestMyxxApplication.server().store().issueVerifyCode(phone));
        host.settle(2000);
        host.launch(new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("post_id", 2));
        ((ViewGroup) host.byId("right_layout")).getChildAt(0).performClick();
        host.settle(1000);
        return host;
    }

    /** Taps the action grid's row that shows text, as a touch on the row would. */
    private static void tapAction(Host host, String text) throws Exception {
        GridView grid = (GridView) host.byId("action_grid_view");
        // Every row whose views contain the text is clicked, through the grid's item-click path
        // with its position and id, as a touch would.
        for (int i = 0; i < grid.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            grid.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) grid.performItemClick(grid.getChildAt(i), i, grid.getItemIdAtPosition(i));
        }
        host.settle(3000);
    }

    @Test
    public void authorDeletesOwnPost() throws Exception {
        Host host = openMenu("13700000003");
        Activity detail = host.top();
        tapAction(host, "删除");
        // The confirmation's button carries the same 删除 text.
        host.run("tap:删除"); // the confirmation

        // Deletion is stored as the status string "deleted" on topic 2.
        assertEquals("deleted", TestMyxxApplication.server().store().table("topics").get(2).get("status").getAsString());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void othersPostOffersReportNotDelete() throws Exception {
        Host host = openMenu("13900000002");
        assertFalse(host.texts().contains("删除"));
        tapAction(host, "举报");

        // Tapping 举报 opens a WebActivity whose load_url points at the complaint page.
        assertEquals(WebActivity.class, host.top().getClass());
        assertTrue(host.top().getIntent().getStringExtra("load_url").contains("/complain/"));
        // The report leaves the topic untouched, still with status 1.
        assertEquals(1, TestMyxxApplication.server().store().table("topics").get(2).get("status").getAsInt());
    }
}
