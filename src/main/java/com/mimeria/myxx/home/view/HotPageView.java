/*
 * Hosts the hot timeline list and shows a short-lived notice after fresh data loads. It registers
 * itself as the list's load listener, so onDataLoaded receives each loaded batch. It also passes
 * itself to auto play, so onVideoStart records the view and URL of the started video. The scroll
 * listener uses that recorded pair. When scrolling settles and auto play is allowed, it starts the
 * first visible video. While scrolling, once the recorded view reports inactive, it hands the pair
 * to playVideo and forgets it.
 */
package com.mimeria.myxx.home.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.home.source.HomeRecommendDataManager;
import com.mimeria.myxx.home.view.recycler.HomeHotMultiTimelineRecyclerView;
import com.mimeria.myxx.util.TimelineVideoUtil;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.videoplayer.view.VideoTextureView;

import java.util.List;

public class HotPageView extends FrameLayout implements
        TimelineVideoUtil.VideoStartListener,
        BaseRecyclerView.LoadFinishedListener {

    private HomeHotMultiTimelineRecyclerView recyclerView;
    private TextView notifyText;

    // Video
    private String playingVideoUrl;
    /**
     * Set by onVideoStart together with playingVideoUrl; the scroll listener clears both after
     * passing them to playVideo, and both are null while nothing is recorded.
     */
    private VideoTextureView playingVideoView;


    public HotPageView(Context context) {
        this(context, null);
    }

    public HotPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_hot_page, this);
        initViews();
    }

    private void initViews() {
        recyclerView = (HomeHotMultiTimelineRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLoadMoreEnabled(true);
        // scrollListener is a field initializer, which runs before the constructor body, so it is
        // already non-null here.
        recyclerView.getRecyclerView().addOnScrollListener(scrollListener);
        recyclerView.setOnLoadFinishedListener(this);
        recyclerView.setLayoutPage(1);

        notifyText = (TextView) findViewById(R.id.notify_text);
    }

    public void setHeaderView(View headerView) {
        recyclerView.setHeaderView(headerView);
    }

    public void setDataManager(HomeRecommendDataManager dataManager) {
        recyclerView.setDataManager(dataManager);
    }

    @Override
    public void onVideoStart(VideoTextureView player, String videoUrl) {
        this.playingVideoView = player;
        this.playingVideoUrl = videoUrl;
    }

    /**
     * Left empty; the notice is driven only by onDataLoaded.
     */
    @Override
    public void onLoadFinished() {
    }

    @Override
    public void onDataLoaded(List list) {
        // Null or empty batches show no notice. For a batch of 12 items the text is
        // home_hot_data_refresh_tips formatted with 12.
        if (list != null && !list.isEmpty()) {
            Context context = getContext();
            notifyText.setText(context.getString(R.string.home_hot_data_refresh_tips, list.size()));

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) notifyText.getLayoutParams();
            // Places the notice just below the header, using the header height plus 4 dp as top
            // margin; a header must have been set through setHeaderView.
            layoutParams.setMargins(0, recyclerView.getHeaderView().getHeight() + DensityUtil.dp2px(4), 0, 0);
            notifyText.setLayoutParams(layoutParams);

            // Alpha is reset on every load because the previous fade ended at 0.
            notifyText.setAlpha(1f);

            // After 1500 ms the notice fades from alpha 1 to 0 over 300 ms. It stays laid out but
            // becomes invisible.
            ToastUtil.runDelayed(new Runnable() {
                @Override
                public void run() {
                    final ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
                    animator.setTarget(notifyText);
                    animator.setDuration(300);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            float value = (Float) valueAnimator.getAnimatedValue();
                            notifyText.setAlpha(value);
                        }
                    });
                    animator.start();
                }
            }, 1500);
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (TimelineVideoUtil.isAutoPlayAllowed(getContext(), newState)) {
                TimelineVideoUtil.autoPlayFirstVisible(HotPageView.this.recyclerView, HotPageView.this);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Checked on every scroll event. Once the pair has been handed to playVideo it is
            // cleared, so it is not passed again until onVideoStart records a new one.
            if (TimelineVideoUtil.isVideoViewInactive(playingVideoView)) {
                TimelineVideoUtil.playVideo(playingVideoView, playingVideoUrl);
                playingVideoView = null;
                playingVideoUrl = null;
            }
        }
    };
}
