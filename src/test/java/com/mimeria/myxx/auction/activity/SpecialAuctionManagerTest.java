package com.mimeria.myxx.auction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import stubserver.Store;

/** Job G6: the seller creates a special auction (cover cropped by the device's crop app, 2 items) and it is stored and listed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SpecialAuctionManagerTest {
    /** The device's crop app: writes the cropped image where it is asked to and says OK. */
    public static class CropActivity extends Activity {
        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            TestMyxxApplication.write(new File(((Uri) getIntent().getParcelableExtra("output")).getPath()), Store.png(75, 40, 0x996633));
            setResult(RESULT_OK);
            finish();
        }
    }

    @Test
    public void createsSpecialAuction() throws Exception {
        ComponentName crop = new ComponentName(RuntimeEnvironment.getApplication(), CropActivity.class);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(crop);
        IntentFilter filter = new IntentFilter("com.android.camera.action.CROP");
        filter.addDataType("image/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(crop, filter);
        Host host = new Host();
        SignIn.as(host, "13900000002");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), SpecialAuctionManagerActivity.class));
        assertTrue(host.texts().contains("玉缘坊 和田籽料夜场"));

        host.run("tap:发布").run("tap:确定");
        assertEquals("请添加专场封面", ShadowToast.getTextOfLatestToast());
        host.run("tap:添加封面");
        ((ViewGroup) ((ViewGroup) host.byId("view_pager")).getChildAt(0)).getChildAt(1).performClick(); // the first photo
        host.settle(3000);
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
