/*
 * Shows the latest timeline in a recycler backed by a CachedTimelineLoader and plays videos
 * automatically as it scrolls. When scrolling settles, TimelineVideoUtil may start the first
 * visible video and report it through onVideoStart. The stored view and id are used on a later
 * scroll event to restart playback once that view goes inactive. onPause resets the list's video
 * items.
 */
package com.mimeria.myxx.home.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.home.source.CachedTimelineLoader;
import com.mimeria.myxx.home.view.recycler.MultiPublishingRecyclerView;
import com.mimeria.myxx.util.TimelineVideoUtil;
import com.mimeria.videoplayer.view.VideoTextureView;

public class LatestActivity extends ForegroundTrackingActivity
    implements TimelineVideoUtil.VideoStartListener {

    private MultiPublishingRecyclerView recyclerView;

    private VideoTextureView videoView;
    private String videoId;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Uses the activity's recyclerView field, not the callback parameter that shadows it.
            if (TimelineVideoUtil.isAutoPlayAllowed(LatestActivity.this, newState)) {
                TimelineVideoUtil.autoPlayFirstVisible(LatestActivity.this.recyclerView, LatestActivity.this);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (TimelineVideoUtil.isVideoViewInactive(videoView)) {
                TimelineVideoUtil.playVideo(videoView, videoId);
                // Clearing both fields makes the restart one-shot: playVideo runs once for each
                // recorded start until onVideoStart stores another view.
                videoView = null;
                videoId = null;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latest);

        initViews();
    }

    private void initViews() {
        recyclerView = (MultiPublishingRecyclerView) findViewById(R.id.latest_recycler_view);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setOnScrollListener(scrollListener);
        recyclerView.setLayoutPage(4);
        // The loader is built with 0 and "new" and gets the same page value, 4, that the view
        // received above.
        CachedTimelineLoader dataManager = new CachedTimelineLoader(0, "new");
        dataManager.setPageIndex(4);
        recyclerView.setDataManager(dataManager);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TimelineVideoUtil.resetOtherItems(recyclerView, -1);
    }

    @Override
    public void onVideoStart(VideoTextureView view, String videoId) {
        videoView = view;
        this.videoId = videoId;
    }
}
