/*
 * Shows a user's homepage, or the current user's own, from a UserProfile passed in the intent, and
 * finishes at once when it is missing. initViews fills the title, the info header, a tabbed
 * ViewPager backed by HomepagePagerAdapter, and a bottom bar with shop, follow and share actions
 * that is hidden on one's own page. The two timelines arrive later through setTimelines. Their
 * scroll listeners autoplay the first visible video when VideoAutoPlayHelper allows it, and on any
 * scroll they pass the video recorded by onVideoStart back to prepareVideo. Follow and block state
 * are kept on the shared profile object.
 */
package com.mimeria.myxx.profile.homepage.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.dialog.OperationMenuDialog;
import com.mimeria.myxx.improve.home.util.VideoAutoPlayHelper;
import com.mimeria.myxx.improve.home.view.recycle.MultiTimelineRecyclerView;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.UserProfile;
import com.mimeria.myxx.profile.homepage.adapter.HomepagePagerAdapter;
import com.mimeria.myxx.profile.homepage.view.UserHomepageBottomView;
import com.mimeria.myxx.profile.homepage.view.UserHomepageInfoView;
import com.mimeria.myxx.share.ShareResultCallback;
import com.mimeria.myxx.share.model.ShareConfig;
import com.mimeria.myxx.share.model.ShareData;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.ChatValidator;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.util.ShareDataFactory;
import com.mimeria.myxx.view.TitleBar;
import com.mimeria.myxx.view.viewpagerindicator.TabPageIndicator;
import com.mimeria.videoplayer.view.VideoTextureView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class UserHomepageActivity extends ForegroundTrackingActivity implements View.OnClickListener, VideoAutoPlayHelper.PlayStartListener {
    private TitleBar titleBar;
    private UserHomepageInfoView infoView;
    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private UserHomepageBottomView bottomView;

    private HomepagePagerAdapter pagerAdapter;
    private MultiTimelineRecyclerView dynamicTimeline;
    private MultiTimelineRecyclerView postsTimeline;

    /**
     * Loaded from the "user_profile" extra. toggleFollow and the share callback change isFollowed
     * and isBlocked on this object, so later menus and requests use the updated state.
     */
    private UserProfile profile;

    /**
     * Set together with playingVideoUrl by onVideoStart and cleared together by either scroll
     * listener. Both timelines share this pair, so scrolling one list also hands back a video
     * started in the other.
     */
    private VideoTextureView videoView;
    private String playingVideoUrl;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // The recommend tab maps to postsTimeline. The branches are checked in order, and the
            // album tab only reports an event.
            if (position == pagerAdapter.recommendPosition) {
                if (postsTimeline != null) {
                    VideoAutoPlayHelper.prepareVideosExcept(postsTimeline, -1);
                }

                EventReporter.reportEventWithType(getApplicationContext(), "gr", "gr_homepage");
            } else if (position == pagerAdapter.dynamicPosition) {
                if (dynamicTimeline != null) {
                    VideoAutoPlayHelper.prepareVideosExcept(dynamicTimeline, -1);
                }

                EventReporter.reportEventWithType(getApplicationContext(), "gr", "gr_dynamic");
            } else if (position == pagerAdapter.albumPosition) {
                EventReporter.reportEventWithType(getApplicationContext(), "gr", "gr_album");
            }
        }
    };

    /**
     * When the scroll state changes, it may start the first visible video in dynamicTimeline. Any
     * scroll movement hands the recorded video back to prepareVideo and forgets it.
     */
    private final RecyclerView.OnScrollListener dynamicScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (VideoAutoPlayHelper.canAutoPlay(UserHomepageActivity.this, newState)) {
                VideoAutoPlayHelper.playFirstVisibleVideo(dynamicTimeline, UserHomepageActivity.this);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (VideoAutoPlayHelper.hasActiveVideo(videoView)) {
                VideoAutoPlayHelper.prepareVideo(videoView, playingVideoUrl);
                videoView = null;
                playingVideoUrl = null;
            }
        }
    };

    /**
     * Same as dynamicScrollListener, but autoplay targets postsTimeline.
     */
    private final RecyclerView.OnScrollListener postsScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (VideoAutoPlayHelper.canAutoPlay(UserHomepageActivity.this, newState)) {
                VideoAutoPlayHelper.playFirstVisibleVideo(postsTimeline, UserHomepageActivity.this);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (VideoAutoPlayHelper.hasActiveVideo(videoView)) {
                VideoAutoPlayHelper.prepareVideo(videoView, playingVideoUrl);
                videoView = null;
                playingVideoUrl = null;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_homepage);
        loadUserProfile();
    }

    private void loadUserProfile() {
        profile = getIntent().getParcelableExtra("user_profile");

        // On this path initViews never runs, so no view fields or timelines are set before the
        // activity closes.
        if (profile == null) {
            finish();
        } else {
            initViews();
        }
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText(getString(R.string.home_page_title, profile.nickname));

        infoView = (UserHomepageInfoView) findViewById(R.id.user_info);
        infoView.bind(profile);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Keeps pages within three of the current one alive, so their timelines survive tab
        // switches.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(pageChangeListener);

        pagerAdapter = new HomepagePagerAdapter(this, profile);
        viewPager.setAdapter(pagerAdapter);

        tabIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
        tabIndicator.setViewPager(viewPager);

        bottomView = (UserHomepageBottomView) findViewById(R.id.bottom_layout);
        // On one's own page the bottom bar is hidden and never gets this activity as its click
        // listener, so onClick's follow, share and shop cases cannot fire from it.
        boolean isMe = AppPreferences.getCurrentUserId() == profile.id;

        if (isMe) {
            bottomView.setVisibility(View.GONE);
        } else {
            bottomView.bind(profile);
            bottomView.setItemOnClickListener(this);
        }
    }

    /**
     * Either argument may be null. Each non-null timeline gets its own listener, so autoplay
     * always targets the list that was scrolled.
     */
    public void setTimelines(MultiTimelineRecyclerView dynamic, MultiTimelineRecyclerView posts) {
        dynamicTimeline = dynamic;
        postsTimeline = posts;

        if (dynamicTimeline != null) {
            dynamicTimeline.setOnScrollListener(dynamicScrollListener);
        }

        if (postsTimeline != null) {
            postsTimeline.setOnScrollListener(postsScrollListener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Applies the same prepareVideosExcept call with -1 that the page listener uses when a tab
        // is selected, to both timelines.
        if (dynamicTimeline != null) {
            VideoAutoPlayHelper.prepareVideosExcept(dynamicTimeline, -1);
        }

        if (postsTimeline != null) {
            VideoAutoPlayHelper.prepareVideosExcept(postsTimeline, -1);
        }
    }

    /**
     * Opens the same dialog as the bottom bar's share button.
     */
    public void onMenuClick(View view) {
        showShareDialog();
    }

    private void onShareClick() {
        showShareDialog();
    }

    private void showShareDialog() {
        // Menu item ids understood by the operation menu dialog
        List<Integer> menu = new ArrayList<>();
        String userId = String.valueOf(profile.id);

        // Block and item 14 are offered only for someone who is neither the current user nor in
        // ChatValidator's set. For example, another user who is not blocked gives [15, 14, 12],
        // and one's own page gives only [12].
        if (!ChatValidator.isCurrentUser(userId) && !ChatValidator.isInSet(userId)) {
            if (profile.isBlocked) {
                menu.add(16);
            } else {
                menu.add(15);
            }

            menu.add(14);
        }

        menu.add(12);

        Integer[] menuArray = menu.toArray(new Integer[0]);
        // profile.id fills both id slots, with the same "us" type that the follow calls send.
        ShareConfig shareConfig = new ShareConfig(profile.id, "us", profile.id, null, menuArray);
        ShareData shareData = ShareDataFactory.userShare(profile);

        // When the factory returns null, no dialog is shown and the menu list goes unused.
        if (shareData != null) {
            OperationMenuDialog dialog = new OperationMenuDialog(this, shareData, shareConfig);

            dialog.setShareListener(new ShareResultCallback() {
                @Override
                public void onResult(boolean success, Object arg) {
                    // Only a Boolean result on success updates isBlocked, which decides whether
                    // the next dialog offers 16 or 15.
                    if (success && arg instanceof Boolean) {
                        profile.isBlocked = (Boolean) arg;
                    }
                }
            });

            ToastUtil.showDialog(dialog);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_shop_homepage_button:
                openShopHomepage();
                break;
            case R.id.follow_button:
                toggleFollow();
                break;
            case R.id.share_button:
                onShareClick();
                break;
            default:
                break;
        }
    }

    private void toggleFollow() {
        // A logged-out user is sent to login, and no request is made.
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(this);
            return;
        }

        Call<ApiResponse> apiCall;

        // The request is chosen from the current isFollowed, but the flag and the bottom bar
        // change only after a 200 response.
        if (profile.isFollowed) {
            apiCall = ApiClient.unfollowTarget(profile.id, "us");
        } else {
            apiCall = ApiClient.followTarget(profile.id, "us");
        }

        apiCall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    if (profile.isFollowed) {
                        profile.isFollowed = false;
                        bottomView.setFollowState(false);
                    } else {
                        profile.isFollowed = true;
                        bottomView.setFollowState(true);
                        // Only following shows a toast; unfollowing changes the button silently.
                        ToastUtil.showToastRes(UserHomepageActivity.this, R.string.follow_user_success);
                    }
                } else {
                    // Non-200 results go to onFailure with a null throwable, where nothing
                    // happens, so the follow state stays as it was.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
            }
        });
    }

    private void openShopHomepage() {
        ActivityNavigator.openShopHomepage(this, profile.shopId);
    }

    @Override
    public void onVideoStart(VideoTextureView view, String videoUrl) {
        videoView = view;
        playingVideoUrl = videoUrl;
    }
}
