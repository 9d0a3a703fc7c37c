/*
 * Shows the list of lives. It inflates the layout, binds the recycler view, gives the view a
 * loader built with false and then calls setupList(true).
 */
package com.mimeria.myxx.live.activity;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.live.list.LiveListLoader;
import com.mimeria.myxx.live.view.LiveListRecyclerView;

/**
 * This is the activity of the live list.
 */

public class LiveListActivity extends ForegroundTrackingActivity {

    @BindView(R.id.recycler_view_live_list)
    LiveListRecyclerView mRecyclerViewLiveList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_list);
        // Binding must come after setContentView, because the looked-up views exist only once the
        // layout is inflated.
        ButterKnife.bind(this);

        initRecyclerView();
    }

    private void initRecyclerView() {
        // The loader is a local variable and is not kept. Unlike the manager screen, this screen
        // does not reload on resume.
        LiveListLoader dataManager = new LiveListLoader(false);
        mRecyclerViewLiveList.setDataManager(dataManager);
        mRecyclerViewLiveList.setupList(true);
    }
}
