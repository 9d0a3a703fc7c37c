/*
 * Lists the works of the user named by the "user_id" extra through a loader keyed by that id. It
 * shows the add-works control only on the viewer's own list and opens a share menu for the user's
 * works on item click.
 */
package com.mimeria.myxx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.data.ScoreListLoader;
import com.mimeria.myxx.dialog.OperationMenuDialog;
import com.mimeria.myxx.share.model.ShareConfig;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.ShareDataFactory;
import com.mimeria.myxx.view.recycler.WorksDisplayRecyclerView;

public class WorksDisplayActivity extends ForegroundTrackingActivity {

    private int userId;
    private String userName;
    private String userPortrait;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_works_display);
        parseIntent();
        initRecycler();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        userId = intent.getIntExtra("user_id", 0);
        // finish() does not stop onCreate, so the name and portrait are still read and
        // initRecycler still runs with id 0 before the activity closes.
        if (userId == 0) {
            finish();
        }
        userName = intent.getStringExtra("user_name");
        userPortrait = intent.getStringExtra("user_portrait");
    }

    private void initRecycler() {
        WorksDisplayRecyclerView recyclerView = (WorksDisplayRecyclerView) findViewById(R.id.works_display_recycler_view);
        recyclerView.setDataManager(new ScoreListLoader(userId));
        // Anyone else's list hides the control that opens the publish screen.
        if (userId != AppPreferences.getCurrentUserId()) {
            findViewById(R.id.add_works_view).setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("unused")
    public void onAddWorks(View view) {
        ActivityNavigator.openPublishWorks(this);
    }

    public void onItemClick(View view) {
        // A new dialog with fresh share data and a default ShareConfig is built on every click.
        ToastUtil.showDialog(new OperationMenuDialog(this,
                ShareDataFactory.worksDisplayShare(userId, userName, userPortrait), new ShareConfig()));
    }
}
