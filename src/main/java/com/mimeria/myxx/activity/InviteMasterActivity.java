/*
 * Shows a list of masters that can be invited for one appraisal post and lets the user search for
 * more. The post id is read from the launching intent and passed to both the list view and its
 * FilterLoader. The search button reuses the same id.
 */
package com.mimeria.myxx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mimeria.myxx.R;
import com.mimeria.myxx.data.FilterLoader;
import com.mimeria.myxx.search.activity.SearchMasterActivity;
import com.mimeria.myxx.view.recycler.MasterListRecyclerView;

/**
 * 邀请大师鉴定
 */

public class InviteMasterActivity extends ForegroundTrackingActivity {
	private MasterListRecyclerView recyclerView;

	private int postId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_master);

		// The id must be read first, because setupRecyclerView passes postId to both the view and
		// the loader.
		loadPostId();
		setupRecyclerView();
	}

	private void loadPostId() {
		Intent intent = getIntent();
		// Falls back to 0 when the launching intent has no "post_id" extra.
		postId = intent.getIntExtra("post_id", 0);
	}

	private void setupRecyclerView() {
		recyclerView = (MasterListRecyclerView) findViewById(R.id.master_recycler_view);
		recyclerView.setLoadMoreEnabled(true);
		recyclerView.setJianbaoPostId(postId);

		FilterLoader dataManager = new FilterLoader(postId);
		recyclerView.setDataManager(dataManager);
	}

	public void onSearchClick(View view) {
		Intent intent = new Intent(this, SearchMasterActivity.class);
		intent.putExtra("post_id", postId);
		startActivity(intent);
	}
}
