/*
 * Shows a paged list of craft recommendations. onCreate inflates the layout, then gives the
 * recycler view a KeyedPageLoader keyed "gy_special" with load-more turned on.
 */
package com.mimeria.myxx.home.activity;

import android.os.Bundle;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.data.KeyedPageLoader;
import com.mimeria.myxx.home.view.recycler.CraftRecommendRecyclerView;

/**
 * 作坊推荐列表
 */

public class CraftRecommendListActivity extends ForegroundTrackingActivity {

    private CraftRecommendRecyclerView recommendRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_craft_recommend_list);
        // initViews must follow setContentView, because findViewById finds nothing until the
        // layout is inflated.
        initViews();
    }

    private void initViews() {
        recommendRecyclerView = findViewById(R.id.craft_recommend_recycler_view);
        recommendRecyclerView.setLoadMoreEnabled(true);
        // Only this key differs from the topic list screen, which builds the same loader class
        // with "gy_category".
        recommendRecyclerView.setDataManager(new KeyedPageLoader("gy_special"));
    }

}
