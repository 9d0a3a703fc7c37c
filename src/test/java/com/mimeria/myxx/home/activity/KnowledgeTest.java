/*
 * Checks the knowledge section and its search against the stub server. The first test checks which
 * categories show and that tapping a hot word finds a post. The other two replace one server route
 * with a handler that throws ApiError, then check that the loading dialog is gone and, when
 * categories fail, that the topics still fill their layout.
 */
package com.mimeria.myxx.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.search.activity.SearchKnowledgeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.ApiError;

/** The knowledge section shows the hot topics; its search offers hot words and finds posts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class KnowledgeTest {
    @Test
    public void hotTopicsShowAndSearchFindsPosts() throws Exception {
        Host host = new Host().launch(new Intent(RuntimeEnvironment.getApplication(), KnowledgeActivity.class));
        List<String> texts = host.texts();
        assertTrue(texts.contains("鉴宝知识"));
        // 紫砂壶 exists on the server but is not among the hot categories, so it must stay off this
        // screen.
        assertFalse(texts.contains("紫砂壶")); // not a hot category

        host.launch(new Intent(RuntimeEnvironment.getApplication(), SearchKnowledgeActivity.class));
        // 种水 is one of the hot words the search offers; tapping it runs the search.
        host.run("tap:种水");
        assertTrue(host.texts().contains("官方小课堂：翡翠的种与水。"));
    }

    /** A server error on the topics takes the loading dialog away. */
    @Test
    public void failedTopicsLeaveNoLoadingDialog() throws Exception {
        // The replaced route throws ApiError, so every request to it fails with status 500.
        TestMyxxApplication.server().router().get("/cms/promotes/banners", req -> {
            throw new ApiError(500, "busy");
        });
        new Host().launch(new Intent(RuntimeEnvironment.getApplication(), KnowledgeActivity.class));
        // The latest dialog is the loading dialog; after the failed request it must be closed, not
        // left spinning.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A server error on the hot categories still shows the topics. */
    @Test
    public void failedCategoriesStillShowTopics() throws Exception {
        TestMyxxApplication.server().router().get("/dc/sns/categories/hot", req -> {
            throw new ApiError(500, "busy");
        });
        Host host = new Host().launch(new Intent(RuntimeEnvironment.getApplication(), KnowledgeActivity.class));
        // Three topic entries still fill the recommend layout although the category request
        // failed.
        assertEquals(3, ((ViewGroup) host.byId("knowledge_recommend_content_layout")).getChildCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
