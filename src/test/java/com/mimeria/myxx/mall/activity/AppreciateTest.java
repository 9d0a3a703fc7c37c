package com.mimeria.myxx.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.activity.TopicDetailActivity;
import com.mimeria.myxx.profile.SignIn;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.wallet.activity.PaymentActivity;
import com.mimeria.myxx.wallet.activity.PaymentResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Tipping a post's author goes from the post's 打赏 through AppreciateActivity to the
 * shared checkout. Billing is a stand-in that answers unpaid, so the tip stays unpaid and the
 * payer is not listed.
 * A post with more tippers than its tip row holds ends the row with a tile that opens them all.
 * An appraisal answer's tip screen names its answerer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppreciateTest {
    @Test
    public void tipGoesToCheckoutAndStaysUnpaid() throws Exception {
        Host host = new Host().launch(null);
        int me = SignIn.as(host, "13800000000");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("post_id", 1));
        assertTrue(host.byId("appreciate_button").isShown());
        host.run("tapid:appreciate_button");
        assertEquals(AppreciateActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("28人打赏"));
        host.run("tap:其他金额");
        assertFalse(host.byId("appreciate_button").isEnabled()); // no amount typed yet
        host.run("tapid:close_button");

        host.run("tap:8.88").run("tap:打赏");
        assertEquals(PaymentActivity.class, host.top().getClass());
        host.run("tap:确认支付");

        List<JsonObject> tips = TestMyxxApplication.server().store().table("sns_pays").find(t -> t.get("user_id").getAsInt() == me);
        assertEquals(1, tips.size());
        assertEquals(888, tips.get(0).get("amount").getAsInt());
        assertFalse(tips.get(0).get("paid").getAsBoolean());
        assertEquals(PaymentResultActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("支付失败"));
    }

    @Test
    public void moreTileOpensAllTippers() throws Exception {
        Host host = new Host().launch(null);
        SignIn.as(host, "13700000003");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("post_id", 1));
        ViewGroup rows = (ViewGroup) host.byId("appreciated_user_layout");
        assertEquals(3, rows.getChildCount()); // 27 places: 26 tippers and the tile
        ViewGroup last = (ViewGroup) rows.getChildAt(2);
        assertTrue(last.getTop() > rows.getChildAt(0).getTop()); // rows stack

        View tile = last.getChildAt(last.getChildCount() - 1);
        int[] at = new int[2];
        for (int k = 0; k < 5; k++) { // the user scrolls the page until the tile shows
            tile.getLocationInWindow(at);
            if (at[1] < 0) host.run("swipe:recommend_recycler_view_improve=down"); // opened at the comments
            else if (at[1] + tile.getHeight() > host.root().getHeight()) host.run("swipe:rv_recommend_product=up");
        }
        host.run("touch:" + (at[0] + tile.getWidth() / 2) + "," + (at[1] + tile.getHeight() / 2));

        assertEquals(AppreciateRecordActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("28人打赏"));
        assertEquals(4, ((ViewGroup) host.byId("appreciated_user_layout")).getChildCount()); // all 28: rows of 9, 9, 9 and 1
    }

    @Test
    public void tipFromAnAppraisalAnswerNamesTheAnswerer() throws Exception {
        Host host = new Host().launch(null);
        SignIn.as(host, "13800000000");
        ActivityNavigator.openJianbaoResultDetail(host.top(), 1); // 官方小秘书's answer, which takes tips
        host.settle(1500);

        host.run("tap:打赏");

        assertEquals(AppreciateActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().contains("打赏官方小秘书"));
    }
}
