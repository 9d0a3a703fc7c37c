/*
 * Lets the user manage lives. It builds a loader with true, keeps it in a field and gives it to
 * the recycler view. Each onResume calls load on it. A button opens the create-live screen.
 */
package com.mimeria.myxx.live.activity;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.live.list.LiveListLoader;
import com.mimeria.myxx.live.view.LiveListManagerRecyclerView;
import com.mimeria.myxx.util.ActivityNavigator;

/**
 * This is the activity of the manage of the live list.
 */

public class LiveListManagerActivity extends ForegroundTrackingActivity {

    @BindView(R.id.recycler_view_live_manager_list)
    LiveListManagerRecyclerView mRecyclerViewLiveManagerList;

    /**
     * Set in onCreate, which always runs before onResume, so load is never called on null.
     */
    private LiveListLoader dataManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_list_manager);
        ButterKnife.bind(this);

        initRecyclerView();
    }

    /**
     * Wired to the create button through the binding class. Passes null as the second argument.
     */
    @OnClick(R.id.btn_create_live)
    public void onCreateLive() {
        ActivityNavigator.openCreateLive(this, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Load the list data.
        dataManager.load();
    }

    private void initRecyclerView() {
        dataManager = new LiveListLoader(true);
        mRecyclerViewLiveManagerList.setDataManager(dataManager);
        mRecyclerViewLiveManagerList.setupList(true);
    }
}
