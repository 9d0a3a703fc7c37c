/*
 * Album tab of the home screen. A recycler view with an AlbumListHeaderView and an AlbumListLoader
 * shows the album list. A local broadcast receiver listens for "action_page_red_dot_feeds" and is
 * registered in onCreate and unregistered in onDestroy, so it lives as long as the activity. When
 * a broadcast reports "collection_followed", its new-item count is passed to the header as its
 * unread count.
 */
package com.mimeria.myxx.home.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.mimeria.helper.AppContext;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.home.source.AlbumListLoader;
import com.mimeria.myxx.home.view.AlbumListHeaderView;
import com.mimeria.myxx.home.view.recycler.AlbumRecyclerView;

/**
 * 首页，图集Tab
 */

public class HomeAlbumActivity extends ForegroundTrackingActivity {

    private AlbumRecyclerView albumRecyclerView;

    /**
     * Held in a field so the same instance can be passed to both register and unregister.
     */
    private final BroadcastReceiver feedsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the one action added to the filter is handled; any other action matches no case
            // and is ignored.
            switch (action) {
                case "action_page_red_dot_feeds":
                    handleFeedsIntent(intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_album_layout);
        initViews();
        registerFeedsReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterFeedsReceiver();
    }

    private void initViews() {
        albumRecyclerView = findViewById(R.id.album_recycler_view);
        albumRecyclerView.setLoadMoreEnabled(true);
        albumRecyclerView.setListTitle(R.string.album_list_title_recommend);
        albumRecyclerView.setHeaderView(new AlbumListHeaderView(this));
        albumRecyclerView.setDataManager(new AlbumListLoader());
    }

    private void registerFeedsReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_page_red_dot_feeds");

        // Registered on the application context's LocalBroadcastManager, so only broadcasts sent
        // inside this app's process reach it.
        LocalBroadcastManager.getInstance(AppContext.getInstance()).registerReceiver(feedsReceiver, filter);
    }

    private void unregisterFeedsReceiver() {
        LocalBroadcastManager.getInstance(AppContext.getInstance()).unregisterReceiver(feedsReceiver);
    }

    private void handleFeedsIntent(Intent intent) {
        // The feed type extra picks the update; only "collection_followed" is acted on, and other
        // types are ignored.
        String action = intent.getStringExtra("extra_feeds_type");
        switch (action) {
            case "collection_followed":
                // A missing count extra reads as 0.
                long newCount = intent.getLongExtra("extra_new_count", 0);
                View headerView = albumRecyclerView.getHeaderView();
                // The cast runs only if the recycler view still holds an AlbumListHeaderView; any
                // other header is left untouched.
                if (headerView instanceof AlbumListHeaderView) {
                    ((AlbumListHeaderView) headerView).setUnreadCount(newCount);
                }
                break;
        }
    }

}
