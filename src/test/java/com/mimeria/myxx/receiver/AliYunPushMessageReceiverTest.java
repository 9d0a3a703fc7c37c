/*
 * Checks that opening a push notification goes to the screen named by the uri in its extra map and
 * marks the linked message as read. The test signs in, opens the main screen, feeds the
 * notification as a JSON string through the host's push step, and then waits for the navigation
 * and the read request to finish.
 */
package com.mimeria.myxx.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonPrimitive;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.profile.SignIn;
import com.mimeria.myxx.activity.MainScreenActivity;
import com.mimeria.myxx.mall.activity.ProductDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Opening a push notification whose uri is myxx://mall/product/1 shows that product. */
@RunWith(RobolectricTestRunner.class)
public class AliYunPushMessageReceiverTest {
    @Test
    public void openedPushShowsItsProduct() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13700000003");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MainScreenActivity.class));

        // extraMap carries the uri that picks the screen and the msgid of the stored message to
        // mark as read.
        host.run("push:{\"title\":\"欢迎来到Myxx\",\"extraMap\":{\"uri\":\"myxx://mall/product/1\",\"msgid\":\"1\"}}");
        host.settle(5000);

        assertEquals(ProductDetailActivity.class, host.top().getClass());
        // The id from the uri's last segment must arrive as the product_id extra; with 0 as the
        // default, a missing extra fails the check.
        assertEquals(1, host.top().getIntent().getIntExtra("product_id", 0));
        // the push's message (msgid 1, a notice to everybody) is now read by this user
        assertTrue(TestMyxxApplication.server().store().table("messages").get(1).getAsJsonArray("read_by").contains(new JsonPrimitive(3)));
    }
}
