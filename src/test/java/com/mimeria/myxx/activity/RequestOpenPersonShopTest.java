/*
 * Drives the personal-shop application through its screens under Robolectric. A shared Host signs
 * in, launches activities, taps labelled views and settles pending work. toStepTwo is the common
 * path: it opens the profile tab, enters the web page, sends the bridge's applyStore message,
 * fills step one and checks that Next enables only after the third photo. The second test goes on
 * from there through steps two and three, then reads the stored application from the test server
 * to check that step one's owner fields survive the later steps.
 */
package com.mimeria.myxx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.mimeria.myxx.Host;
import com.mimeria.myxx.R;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.profile.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** 我的 -> 申请开店 (H5, bridge applyStore) -> personal shop: Next is enabled only with every field and photo. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RequestOpenPersonShopTest {
    /**
     * The id names a container view; the EditText that takes the text is nested inside it under
     * summary_edit_text.
     */
    private static void type(Host host, String field, String text) {
        ((EditText) host.byId(field).findViewById(R.id.summary_edit_text)).setText(text);
    }

    /**
     * Opens the picker for the given upload view and taps the child at index pick on the pager's
     * first page. The callers pass 1, 2 and 3 so that each ID photo gets a different picture.
     */
    private static void photo(Host host, String view, int pick) throws Exception {
        host.byId(view).findViewById(R.id.upload_hint_layout).performClick();
        // The picker screen must exist before its pager is read.
        host.settle(2000);
        ((ViewGroup) ((ViewGroup) host.byId("view_pager")).getChildAt(0)).getChildAt(pick).performClick();
        // Lets the chosen picture reach the form before the next step reads the form.
        host.settle(2000);
    }

    @Test
    public void allFieldsAndPhotosEnableNext() throws Exception {
        // The assertions live in toStepTwo, so reaching its return is the whole test.
        toStepTwo();
    }

    /** Step one filled in as a user would, then 下一步. */
    private static Host toStepTwo() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13700000003");
        // Page index 4 selects the tab that holds the shop-application entry.
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MainScreenActivity.class).putExtra("main_screen_page_index", 4));
        host.run("tap:申请开店");
        // No WebView engine runs under Robolectric, so the page's load callbacks are fired by hand
        // before the bridge takes messages.
        WebActivityTest.pageLoads(host);
        // Delivers an applyStore message the way the page's script would send it, which opens the
        // shop-type choice.
        host.run("js:_WebViewJavascriptBridge.handleMessageFromJs=null,null,\"applyStore\"");
        host.run("tap:个人店铺");
        assertEquals(RequestOpenPersonShop.class, host.top().getClass());

        type(host, "et_name", "王小明");
        type(host, "et_person_number", "110101199001011234");
        type(host, "et_phone", "13700000003");
        type(host, "et_wechat", "wx_wang");
        photo(host, "upload_handled_id_photo", 1);
        photo(host, "upload_id_photo_front", 2);
        // With two of the three photos in, the button stays disabled, so the back photo is shown
        // to be required.
        assertFalse(host.byId("bt_next_step").isEnabled());
        photo(host, "upload_id_photo_back", 3);
        assertTrue(host.byId("bt_next_step").isEnabled());

        // Tapping Next must move on to step two, which the caller then continues from.
        host.run("tap:下一步");
        assertEquals(RequestOpenShopStepTwo.class, host.top().getClass());
        return host;
    }

    /** Steps two and three -> 提交: the application keeps step one's owner fields; 知道了 closes the form. */
    @Test
    public void submittedApplicationKeepsStepOneFields() throws Exception {
        // Starts from a completed step one so that the submitted form carries its owner fields.
        Host host = toStepTwo();
        host.run("tap:从业年限").run("tap:3-5年");
        host.run("tap:主营类目").run("tap:翡翠");
        host.run("tap:主营方向").run("tap:手镯");
        host.run("tap:下一步");
        assertEquals(RequestOpenShopStepThree.class, host.top().getClass());
        photo(host, "upload_shop_logo", 1);
        // The region is picked in two taps, province first and then district.
        host.run("type:et_shop_name=小明翡翠").run("tap:所在地区").run("tap:新疆").run("tap:和田地区");
        host.run("tap:提交").settle(3000);

        // The predicate accepts any row, so this reads the first stored application and relies on
        // it being this test's submission.
        JsonObject form = TestMyxxApplication.server().store().table("perm_requests").first(p -> true);
        assertNotNull("no application stored", form);
        assertEquals("王小明", form.get("owner_name").getAsString());
        assertEquals("13700000003", form.get("owner_phone").getAsString());
        assertEquals("wx_wang", form.get("owner_wechat").getAsString());
        assertEquals("110101199001011234", form.get("owner_identification").getAsString());
        assertEquals("翡翠", form.get("main_category").getAsString());
        // After the submit the review notice screen is on top, and its button returns to the main
        // screen.
        assertEquals(RequestShopReviewActivity.class, host.top().getClass());
        host.run("tap:知道了");
        assertEquals(MainScreenActivity.class, host.top().getClass());
    }
}
