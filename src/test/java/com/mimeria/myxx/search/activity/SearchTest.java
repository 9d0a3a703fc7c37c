/*
 * Drives the search screens from the main screen through Host steps, then checks the texts on
 * screen against the search data the test server returns. The steps tap by shown text, type by
 * view id and settle three seconds after each step.
 */
package com.mimeria.myxx.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.activity.MainScreenActivity;
import com.mimeria.myxx.profile.homepage.activity.UserHomepageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** From the home 搜索 box: a hot word searches everything: the posts tab lists matching posts, the products tab matching products; a user row opens that user's homepage; 筛选's 重置 drops a picked category. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchTest {
    @Test
    public void hotWordShowsResultsInFourTabs() throws Exception {
        Host host = new Host().launch(new Intent(RuntimeEnvironment.getApplication(), MainScreenActivity.class));
        host.run("tap:搜索").run("tap:翡翠");
        // The four tab titles show once the hot word's search has run, and the first tab's list
        // holds a matching post.
        assertTrue(host.texts().containsAll(Arrays.asList("内容", "商品", "店铺", "用户")));
        assertTrue(host.texts().contains("一段开窗视频，看看这个种水。"));

        host.run("tap:商品");
        assertTrue(host.texts().contains("冰种翡翠手镯"));
    }

    @Test
    public void resetFilterDropsThePickedCategory() throws Exception {
        Host host = new Host().launch(new Intent(RuntimeEnvironment.getApplication(), MainScreenActivity.class));
        // A tap finds a view by its exact text and climbs to its first clickable parent, so a
        // label inside a button still clicks the button.
        host.run("tap:搜索").run("tap:翡翠").run("tap:商品").run("tap:筛选");
        host.run("tap:和田玉").run("tap:重置").run("tap:完成");
        // The list of texts is the failure message, so a failure shows what was on screen instead.
        assertTrue(host.texts().toString(), host.texts().contains("冰种翡翠手镯"));
    }

    @Test
    public void userRowOpensHomepage() throws Exception {
        Host host = new Host().launch(new Intent(RuntimeEnvironment.getApplication(), MainScreenActivity.class));
        // type: sets the EditText with id input_content and tapid: clicks the view with id
        // search_button, since neither is found by a shown text.
        host.run("tap:搜索").run("type:input_content=玉").run("tapid:search_button").run("tap:用户").run("tap:玉雕手艺人");
        assertEquals(UserHomepageActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("玉雕师老陈的主页"));
    }
}
