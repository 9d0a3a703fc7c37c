/*
 * Shows the followed-users feed in a HomeLatestRecyclerView, starts videos as scrolling settles,
 * and pops up a fading notice with the count of new posts. When a loaded page has no suggested
 * users, onLoad marks a pending refresh and asks PollingManager for followed content. The matching
 * local broadcast then consumes that mark once and shows the count if it is positive. The receiver
 * is registered only while the view is attached to a window. Loaded pages and load-finished events
 * are passed to the OnFeedLoadListener set by the owner.
 */
package com.mimeria.myxx.improve.home.view;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.AppContext;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.home.model.FeedPage;
import com.mimeria.myxx.home.source.TimelineLoader;
import com.mimeria.myxx.improve.home.util.VideoAutoPlayHelper;
import com.mimeria.myxx.improve.home.view.recycle.HomeLatestRecyclerView;
import com.mimeria.myxx.polling.PollingManager;
import com.mimeria.myxx.util.TimelineVideoUtil;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.videoplayer.view.VideoTextureView;

import java.util.List;

public class FollowUserView extends FrameLayout
        implements VideoAutoPlayHelper.PlayStartListener,
        HomeLatestRecyclerView.OnLoadListener, BaseRecyclerView.LoadFinishedListener {

    private HomeLatestRecyclerView recyclerView;

    /**
     * Set together with playingVideo by onVideoStart, and cleared by the scroll listener once both
     * have been handed to TimelineVideoUtil.
     */
    private String playingUrl;

    private VideoTextureView playingVideo;

    /**
     * True from markPendingRefresh until the next followed-content broadcast; broadcasts that
     * arrive while it is false show nothing.
     */
    private boolean hasPendingRefresh;

    private TextView notifyText;

    /**
     * The latest scheduled dismiss task. Older tasks compare themselves against it and exit if
     * they were replaced.
     */
    private Runnable pendingDismiss;

    /**
     * The fade that is running, kept so that a new notice can cancel it.
     */
    private ValueAnimator dismissAnimator;

    public FollowUserView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.layout_follow_user, this);
        initViews();
    }

    /**
     * Receives the local broadcast carrying polled feed counts; only the action registered in
     * registerFeedsReceiver is handled.
     */
    private final BroadcastReceiver feedsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "action_page_pull_red_dot_feeds":
                    handleFeedsBroadcast(intent);
                    break;
            }
        }
    };

    private void handleFeedsBroadcast(Intent intent) {
        // Only the content_followed type is acted on; other types fall through.
        switch (intent.getStringExtra("extra_feeds_type")) {
            case "content_followed":
                // The flag is cleared before the count is read, so one refresh request gives at
                // most one notice, even when the count is 0.
                if (hasPendingRefresh) {
                    hasPendingRefresh = false;
                    int newCount = intent.getIntExtra("extra_new_count", 0);
                    if (newCount > 0) {
                        showNewCount(newCount);
                    }
                }
                break;

        }
    }

    /**
     * Callback for the owner: onFeedLoaded gets each loaded page, and onLoadMore is called when
     * the list reports that loading finished.
     */
    public interface OnFeedLoadListener {
        void onFeedLoaded(FeedPage page);

        void onLoadMore();
    }

    public FollowUserView(Context context) {
        this(context, null);
    }


    /**
     * When the scroll state allows auto play, starts the first visible video. On every scroll step
     * it checks whether the recorded video has gone inactive.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            if (VideoAutoPlayHelper.canAutoPlay(getContext(), newState)) {
                VideoAutoPlayHelper.playFirstVisibleVideo(recyclerView, FollowUserView.this);
            }
        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            // An inactive recorded video is handed back to TimelineVideoUtil with its URL. The
            // record is then cleared, so each recorded start is handled once.
            if (TimelineVideoUtil.isVideoViewInactive(playingVideo)) {
                TimelineVideoUtil.playVideo(playingVideo, playingUrl);
                playingVideo = null;
                playingUrl = null;
            }
        }
    };

    /**
     * The scroll listener goes on the inner RecyclerView, while load callbacks go on the
     * HomeLatestRecyclerView wrapper. This view serves as both load listeners.
     */
    private void initViews() {
        recyclerView = (HomeLatestRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setRefreshEnabled(true);

        recyclerView.getRecyclerView().addOnScrollListener(scrollListener);

        recyclerView.setOnLoadFinishedListener(this);
        recyclerView.setOnLoadListener(this);
        recyclerView.setLayoutPage(5);

        notifyText = (TextView) this.findViewById(R.id.notify_text);
        setBackgroundResource(R.color.gray_f2);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered while attached to a window.
        registerFeedsReceiver();
    }

    /**
     * Unregisters the receiver added in onAttachedToWindow, so broadcasts stop reaching a detached
     * view.
     */
    @Override
    protected void onDetachedFromWindow() {
        LocalBroadcastManager.getInstance(AppContext.getInstance())
                .unregisterReceiver(feedsReceiver);
        super.onDetachedFromWindow();
    }

    private void registerFeedsReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_page_pull_red_dot_feeds");
        LocalBroadcastManager.getInstance(AppContext.getInstance())
                .registerReceiver(feedsReceiver, intentFilter);
    }

    public void autoPlay() {
        VideoAutoPlayHelper.prepareVideosExcept(recyclerView, -1);
    }

    public void setHeaderView(View header) {
        recyclerView.setHeaderView(header);
    }

    public void setDataManager(TimelineLoader dataManager) {
        recyclerView.setDataManager(dataManager);
    }

    public void startRefresh() {
        recyclerView.refreshIfNeeded(true);
    }

    @Override
    public void onVideoStart(VideoTextureView view, String url) {
        playingVideo = view;
        playingUrl = url;
    }

    @Override
    public void onLoad(FeedPage page) {
        // A page whose suggested-user list is null or empty starts a pending refresh before the
        // page is passed on.
        if (page.suggestFollowsUsers == null || page.suggestFollowsUsers.size() == 0) {
            markPendingRefresh();
        }
        if (loadListener != null) {
            loadListener.onFeedLoaded(page);
        }
    }

    /**
     * Public, so the owner can also request a count. The result arrives later through the
     * broadcast that handleFeedsBroadcast handles.
     */
    public void markPendingRefresh() {
        hasPendingRefresh = true;
        PollingManager.getInstance().refreshFollowedContent();
    }

    public void showNewCount(int newCount) {
        Context context = getContext();
        notifyText.setText(String.format("更新了%s条动态", newCount));

        // The cast requires notifyText's parent to be a LinearLayout; any other parent makes it
        // throw ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) notifyText.getLayoutParams();
        View headerView = recyclerView.getHeaderView();
        // Places the notice just below the header. For example, a 120 px header gives a top margin
        // of 120 plus 4 dp in pixels. Without a header, the earlier margins stay.
        if (headerView != null)
            params.setMargins(0, headerView.getHeight() + DensityUtil.dp2px(4), 0, 0);
        notifyText.setLayoutParams(params);
        // A fade still running from an earlier notice is cancelled, and alpha is reset to 1, so
        // the new notice appears fully opaque.
        if (dismissAnimator != null) {
            dismissAnimator.cancel();
            dismissAnimator = null;
        }
        notifyText.setAlpha(1);
        notifyText.setVisibility(View.VISIBLE);

        Runnable notifyDismiss = new Runnable() {
            @Override
            public void run() {
                // If showNewCount ran again within the delay, pendingDismiss holds the newer task.
                // This older task then returns, so only the last notice fades.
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
                        // Visibility becomes GONE only when the animated value reaches exactly 0,
                        // the end of the 1-to-0 animation.
                        if (value == 0) {
                            notifyText.setVisibility(View.GONE);
                        }
                    }
                });
                animator.start();
            }
        };

        pendingDismiss = notifyDismiss;
        // Scheduled with a 1500 delay; the fade then runs for 300 ms.
        ToastUtil.runDelayed(notifyDismiss, 1500);
    }

    @Override
    public void onDataLoaded(List data) {
        if (data != null) {
            if (data.isEmpty()) {
            }
        }
    }

    /**
     * The list's load-finished event is reported to the owner as onLoadMore.
     */
    @Override
    public void onLoadFinished() {
        if(loadListener != null){
            loadListener.onLoadMore();
        }
    }

    private OnFeedLoadListener loadListener;

    public void setOnLoadListener(OnFeedLoadListener listener) {
        loadListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        if (recyclerView != null) {
            recyclerView.setRefreshEnabled(enabled);
        }
    }

    public void setShowCreataTime(boolean status) {
        if (recyclerView != null) {
            recyclerView.setShowCreateTime(status);
        }
    }

    public void stopRefreshing() {
        if (recyclerView != null) recyclerView.setRefreshing(false);
    }

    public void showLoadError(){
        if (recyclerView != null) {
            recyclerView.showLoadError();
        }
    }

}
