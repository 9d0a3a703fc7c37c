/*
 * Shows a paged list of craft topics by giving its recycler view a KeyedPageLoader keyed
 * "gy_category", with load-more turned on.
 */
package com.mimeria.myxx.home.activity;

import android.os.Bundle;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.data.KeyedPageLoader;
import com.mimeria.myxx.home.view.recycler.CraftTopicRecyclerView;

/**
 * 作坊专题列表
 */

public class CraftTopicListActivity extends ForegroundTrackingActivity {

    private CraftTopicRecyclerView topicRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_craft_topic_list);
        // Runs after setContentView so that findViewById can find the recycler view in the
        // inflated layout.
        initViews();
    }

    private void initViews() {
        topicRecyclerView = findViewById(R.id.craft_topic_recycler_view);
        topicRecyclerView.setLoadMoreEnabled(true);
        // Same loader class as the recommend list screen; only the key string differs.
        topicRecyclerView.setDataManager(new KeyedPageLoader("gy_category"));
    }
}
