/*
 * Plays a liked-posts timeline for the current user, loaded through LikeDataManager, and keeps the
 * screen on while it is shown. When scrolling settles and VideoAutoPlayHelper allows it, the first
 * visible video starts, and onVideoStart records that view and its key. The next scroll movement
 * hands the recorded video to prepareVideo and clears the record. Pausing the activity passes the
 * whole timeline to prepareVideosExcept with -1.
 */
package com.mimeria.myxx.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;

import com.mimeria.myxx.R;
import com.mimeria.myxx.home.source.LikeDataManager;
import com.mimeria.myxx.improve.home.util.VideoAutoPlayHelper;
import com.mimeria.myxx.improve.home.view.recycle.MultiTimelineRecyclerView;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.videoplayer.view.VideoTextureView;

public class MineLikeListActivity extends ForegroundTrackingActivity implements VideoAutoPlayHelper.PlayStartListener{
    private MultiTimelineRecyclerView timelineView;

    /**
     * Set only by onVideoStart and cleared after the next scroll event, so at most one started
     * video is tracked at a time.
     */
    private VideoTextureView playingVideo;
    private String playingVideoKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_mine_like_list);

        initViews();
    }

    private void initViews(){
        timelineView = (MultiTimelineRecyclerView) findViewById(R.id.recycler_view);
        timelineView.setRefreshEnabled(true);
        timelineView.setOnScrollListener(scrollListener);

        // Read once here, so the likes shown belong to whoever is the current user when the screen
        // opens.
        final int userId = AppPreferences.getCurrentUserId();
        timelineView.setDataManager(new LikeDataManager(userId));
        timelineView.setLayoutPage(101);
    }

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener(){

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (VideoAutoPlayHelper.canAutoPlay(MineLikeListActivity.this, newState)){
                VideoAutoPlayHelper.playFirstVisibleVideo(timelineView, MineLikeListActivity.this);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Clearing both fields means only the first scroll event after a start resets that
            // video.
            if (VideoAutoPlayHelper.hasActiveVideo(playingVideo)) {
                VideoAutoPlayHelper.prepareVideo(playingVideo, playingVideoKey);
                playingVideo = null;
                playingVideoKey = null;
            }

        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        VideoAutoPlayHelper.prepareVideosExcept(timelineView, -1);
    }

    @Override
    public void onVideoStart(VideoTextureView textureView, String key) {
        playingVideo = textureView;
        playingVideoKey = key;
    }

}
