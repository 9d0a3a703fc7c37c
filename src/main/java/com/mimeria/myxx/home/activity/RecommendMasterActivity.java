/*
 * Shows recommended users in a UserTimelineRecyclerView with load-more enabled, backed by a
 * SearchLoader. initViews must run before loadData, because loadData sets the loader on the view
 * that initViews looks up.
 */
package com.mimeria.myxx.home.activity;

import android.os.Bundle;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.home.source.SearchLoader;
import com.mimeria.myxx.search.view.UserTimelineRecyclerView;

public class RecommendMasterActivity extends ForegroundTrackingActivity {

    private UserTimelineRecyclerView userRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recommend_master_layout);

        initViews();
        loadData();
    }

    private void initViews() {
        userRecyclerView = (UserTimelineRecyclerView) findViewById(R.id.user_recycler_view);
        userRecyclerView.setLoadMoreEnabled(true);
    }

    private void loadData() {
        SearchLoader dataLoader = new SearchLoader();
        userRecyclerView.setDataManager(dataLoader);
    }
}
