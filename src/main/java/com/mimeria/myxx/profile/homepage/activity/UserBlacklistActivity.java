/*
 * Hosts a single UserBlacklistRecyclerView, gives it a new TimelineLoader and turns load-more on;
 * the list does all the loading itself.
 */
package com.mimeria.myxx.profile.homepage.activity;

import android.os.Bundle;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.profile.homepage.loader.TimelineLoader;
import com.mimeria.myxx.profile.homepage.view.UserBlacklistRecyclerView;

public class UserBlacklistActivity extends ForegroundTrackingActivity {
    private UserBlacklistRecyclerView blacklistRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_blacklist);
        initViews();
    }

    private void initViews() {
        blacklistRecyclerView = (UserBlacklistRecyclerView) findViewById(R.id.user_blacklist_recycler_view);
        blacklistRecyclerView.setDataManager(new TimelineLoader());
        blacklistRecyclerView.setLoadMoreEnabled(true);
    }
}
