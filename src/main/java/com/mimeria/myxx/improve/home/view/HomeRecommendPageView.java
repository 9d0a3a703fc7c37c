/*
 * Shows the home recommendation feed in a HomeRecommendRecycleView, starts videos as scrolling
 * settles, and after each data load shows a fading tip with the number of loaded items. An empty
 * load sets a FollowUserEmptyView as the list's placeholder. onVideoStart records the playing view
 * and URL. The scroll listener hands them to VideoAutoPlayHelper and then forgets them.
 */
package com.mimeria.myxx.improve.home.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.home.source.HomeRecommendDataManager;
import com.mimeria.myxx.improve.home.util.VideoAutoPlayHelper;
import com.mimeria.myxx.improve.home.view.recycle.HomeRecommendRecycleView;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.videoplayer.view.VideoTextureView;

import java.util.List;

public class HomeRecommendPageView extends FrameLayout
        implements VideoAutoPlayHelper.PlayStartListener, BaseRecyclerView.LoadFinishedListener {

    private HomeRecommendRecycleView recycleView;

    /**
     * Recorded together with playingVideo in onVideoStart, and cleared once onScrolled has passed
     * both to prepareVideo.
     */
    private String playingUrl;

    private VideoTextureView playingVideo;

    private TextView notifyText;

    /**
     * The latest dismiss task. Older scheduled tasks compare themselves against it and exit.
     */
    private Runnable pendingDismiss;

    private ValueAnimator dismissAnimator;

    private FollowUserEmptyView emptyView;

    public HomeRecommendPageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.layout_hot_page_temp, this);
        initViews();
    }

    public HomeRecommendPageView(Context context) {
        this(context, null);
    }


    /**
     * When the scroll state allows auto play, starts the first visible video. On every scroll
     * step, an active recorded video is passed to prepareVideo once and then forgotten.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (VideoAutoPlayHelper.canAutoPlay(getContext(), newState)) {
                VideoAutoPlayHelper.playFirstVisibleVideo(recycleView, HomeRecommendPageView.this);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (VideoAutoPlayHelper.hasActiveVideo(playingVideo)) {
                VideoAutoPlayHelper.prepareVideo(playingVideo, playingUrl);
                playingVideo = null;
                playingUrl = null;
            }
        }
    };

    private void initViews() {
        recycleView = (HomeRecommendRecycleView) findViewById(R.id.recycler_view);
        recycleView.setRefreshEnabled(true);

        recycleView.getRecyclerView().addOnScrollListener(scrollListener);
        recycleView.setOnLoadFinishedListener(this);
        recycleView.setLayoutPage(6);

        notifyText = (TextView) this.findViewById(R.id.notify_text);

        // Created once and reused as the placeholder for every empty load. It never gets a
        // fragment, so its pull-to-refresh does nothing.
        emptyView = new FollowUserEmptyView(getContext());

    }

    public void autoPlay() {
        VideoAutoPlayHelper.prepareVideosExcept(recycleView, -1);
    }

    public void setHeaderView(View header) {
        recycleView.setHeaderView(header);
    }

    public void setDataManager(HomeRecommendDataManager dataManager) {
        recycleView.setDataManager(dataManager);
    }

    public void startRefresh() {
        recycleView.refreshIfNeeded(true);
    }

    @Override
    public void onVideoStart(VideoTextureView view, String url) {
        playingVideo = view;
        playingUrl = url;
    }


    /**
     * Null data does nothing. Any other list, an empty one included, shows the tip with
     * data.size(), so an empty load shows a count of 0 along with the placeholder.
     */
    @Override
    public void onDataLoaded(List data) {
        if (data != null) {
            if (data.isEmpty()) {
                recycleView.setPlaceHolderView(emptyView);
            }
            Context context = getContext();
            notifyText.setText(context.getString(R.string.home_hot_data_refresh_tips, data.size()));
            notifyText.setVisibility(View.VISIBLE);
            // Cancelling a running fade and resetting alpha to 1 keeps the previous animation from
            // fading out a new tip.
            if (dismissAnimator != null) {
                dismissAnimator.cancel();
                dismissAnimator = null;
            }
            notifyText.setAlpha(1);
            Runnable notifyDismiss = new Runnable() {
                @Override
                public void run() {
                    // A newer load within the delay replaces pendingDismiss, so this older task
                    // returns and only the latest tip fades.
                    if (pendingDismiss != this) {
                        return;
                    }
                    ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
                    dismissAnimator = animator;
                    animator.setTarget(notifyText);
                    animator.setDuration(300);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            notifyText.setAlpha(value);
                            if(value == 0){
                                notifyText.setVisibility(View.GONE);
                            }
                        }
                    });
                    animator.start();
                }
            };

            pendingDismiss = notifyDismiss;
            // The tip fades after a 1500 delay, over 300 ms, and is hidden once alpha reaches 0.
            ToastUtil.runDelayed(notifyDismiss, 1500);
        }
    }

    @Override
    public void onLoadFinished() {

    }

}
