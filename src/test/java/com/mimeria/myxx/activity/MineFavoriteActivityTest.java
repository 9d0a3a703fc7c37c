/*
 * A seeded user's favourites list is opened. In edit mode the first row is selected and deleted,
 * and the test checks that the row is gone from the screen while the other stays. The stub server
 * must also have no favs row left for that user and doc 2.
 */
package com.mimeria.myxx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.profile.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** My favourites; edit, pick one and delete it: it is gone, here and on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MineFavoriteActivityTest {
    @Test
    public void unfavouritedProductIsGone() throws Exception {
        Host host = new Host();
        int me = SignIn.as(host, "13700000003");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MineFavoriteActivity.class));
        // Both seeded favourites must be listed before deleting, so the checks below compare
        // against a known start.
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("和田白玉手串", "和田玉籽料平安扣")));

        host.run("tap:编辑").run("tapid:checkbox_layout").run("tap:删除"); // the first row: the latest favourite
        assertFalse(host.texts().contains("和田白玉手串"));
        assertTrue(host.texts().contains("和田玉籽料平安扣"));
        // Doc 2 is the removed favourite, and zero matching rows proves the delete reached the
        // server.
        assertEquals(0, TestMyxxApplication.server().store().table("favs").count(f -> f.get("user_id").getAsInt() == me && f.get("doc_id").getAsInt() == 2));
    }
}
