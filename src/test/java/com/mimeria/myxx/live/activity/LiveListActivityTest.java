/*
 * Drives the live list through a server outage. It stops the shared stub server and launches
 * LiveListActivity, so the first load fails. It then starts a new server on the same port, seeds
 * twelve more lives copied from live 1 and taps retry, expecting the error to clear and two pages
 * to load at once. It then deletes live 2 and refreshes back to a single page of 10, and scrolling
 * to that page's last row fetches the remaining 5. The finally block stops the second server even
 * when an assertion fails.
 */
package com.mimeria.myxx.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.live.view.LiveListRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The shared list behaviour (RecyclerEvents/BaseRecyclerView) on a real list: error + retry, paging, refresh. */
@RunWith(RobolectricTestRunner.class)
public class LiveListActivityTest {
    @Test
    public void failedLoadRetriesThenPagesAndRefreshes() throws Exception {
        StubServer down = TestMyxxApplication.server();
        // The port is read before stopping so that the replacement server listens where the app
        // already points.
        int port = down.port();
        down.stop();
        StubServer up = null;
        try {
            Host host = new Host().launch(new Intent(RuntimeEnvironment.getApplication(), LiveListActivity.class));
            assertTrue(host.texts().contains("加载失败"));

            up = StubServer.start(port);
            for (int i = 0; i < 12; i++) {
                // Each copy is deep so that every insert gets its own object, and its id is
                // removed so the copy is not stored under live 1's id.
                JsonObject live = up.store().table("lives").get(1).deepCopy();
                live.remove("id");
                up.store().table("lives").insert(live);
            }
            host.run("tap:点击重试");
            LiveListRecyclerView list = (LiveListRecyclerView) host.byId("recycler_view_live_list");
            RecyclerView.Adapter adapter = list.getAdapter();
            assertFalse(host.texts().contains("加载失败"));
            assertFalse(list.isLoadingVisible());
            // 16 lives: the first page of 10 ends within the list's paging threshold, so the next page follows.
            assertEquals(16, adapter.getItemCount());

            // After the delete 15 lives remain. Refresh reloads only page one (10 items), and
            // scrolling to index 9, its last row, pulls the next page of 5, for 15 in all.
            up.store().table("lives").delete(2);
            list.refresh();
            host.settle(3000);
            assertFalse(list.isRefreshing());
            assertEquals(10, adapter.getItemCount());
            list.getRecyclerView().scrollToPosition(9);
            host.settle(3000);
            assertEquals(15, adapter.getItemCount());
        } finally {
            // up is still null if the launch or the first assertion failed before the new server
            // started, so it is checked before stopping.
            if (up != null) up.stop();
        }
    }
}
