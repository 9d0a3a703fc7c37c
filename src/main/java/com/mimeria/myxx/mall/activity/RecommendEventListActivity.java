/*
 * Shows a paged list of recommended events: the list view gets load-more turned on and a
 * KeyedPageLoader keyed by "mall_activity_special" as its data source.
 */
package com.mimeria.myxx.mall.activity;

import android.os.Bundle;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.data.KeyedPageLoader;
import com.mimeria.myxx.mall.view.RecommendEventRecyclerView;

public class RecommendEventListActivity extends ForegroundTrackingActivity {

    private RecommendEventRecyclerView eventListView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_event_list);
        initViews();
    }

    private void initViews() {
        eventListView = (RecommendEventRecyclerView) findViewById(R.id.event_list_view);
        eventListView.setLoadMoreEnabled(true);
        eventListView.setDataManager(new KeyedPageLoader("mall_activity_special"));
    }
}
