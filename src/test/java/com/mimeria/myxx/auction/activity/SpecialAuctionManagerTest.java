package com.mimeria.myxx.auction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.mimeria.myxx.Host;
import com.mimeria.myxx.R;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.auction.view.AuctionPriceEditView;
import com.mimeria.myxx.profile.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/** Job G6: the seller creates a special auction (cover cropped by the phone's crop app, 2 items) and it is stored and listed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SpecialAuctionManagerTest {
    @Test
    public void createsSpecialAuction() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13900000002");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), SpecialAuctionManagerActivity.class));
        assertTrue(host.texts().contains("玉缘坊 和田籽料夜场"));

        host.run("tap:发布").run("tap:确定");
        assertEquals("请添加专场封面", ShadowToast.getTextOfLatestToast());
        host.run("tap:添加封面");
        host.run("tapid:select_media_normal_item#1"); // the first photo, cropped by the phone's crop app
        assertTrue(host.texts().contains("编辑封面"));
        host.run("type:add_title=翡翠新春专场").run("tap:拍品");
        List<View> rows = new ArrayList<>();
        each(host.root(), v -> { if (v.getId() == R.id.checkbox_layout) rows.add(v); });
        rows.get(0).performClick();
        rows.get(1).performClick();
        host.run("tap:确定");
        each(host.root(), v -> { if (v instanceof AuctionPriceEditView) ((AuctionPriceEditView) v).getPriceView().setText(v.getId() == R.id.start_price ? "100" : "10"); });
        host.run("tap:确定").run("tap:确定");
        assertEquals(SpecialAuctionEditResultActivity.class, host.top().getClass());

        JsonObject special = TestMyxxApplication.server().store().table("specials").first(sp -> "翡翠新春专场".equals(sp.get("title").getAsString()));
        assertTrue(special.get("picture").getAsString().length() > 0);
        host.run("tap:知道了");
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("翡翠新春专场", "2件拍品")));
    }

    private static void each(View view, Consumer<View> action) {
        action.accept(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) each(((ViewGroup) view).getChildAt(i), action);
        }
    }
}
