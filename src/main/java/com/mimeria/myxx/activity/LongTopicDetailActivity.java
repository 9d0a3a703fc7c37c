/*
 * Shows one long-topic post. onCreate puts up a placeholder layout and a loading dialog, reads
 * post_id from the intent and asks an ItemLoader for the post. On success, loadListener builds the
 * header, switches to the full layout, wires the two lists, the tag dock and the bottom panel, and
 * may open the comment list. Most handlers read the loaded LongTopicModel in detail, so they
 * assume a load has succeeded. Video moves into a fullscreen overlay that is animated from the
 * header video's bounds to the parent's and back. Panel, menu and admin actions call ApiClient and
 * act only when the result code is 200.
 */
package com.mimeria.myxx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.mimeria.helper.ToastUtil;
import com.mimeria.helper.ViewUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.data.HomeFeedLoader;
import com.mimeria.myxx.data.ItemLoader;
import com.mimeria.myxx.dialog.AppreciateSuccessDialog;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.dialog.OperationMenuDialog;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.mall.listing.NoteRecommendProductLoader;
import com.mimeria.myxx.mall.view.recycle.SearchContentRecyclerView;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.model.LongTopicModel;
import com.mimeria.myxx.model.LongTopicRemoteMedia;
import com.mimeria.myxx.model.TagModel;
import com.mimeria.myxx.share.ShareAction;
import com.mimeria.myxx.share.model.ShareConfig;
import com.mimeria.myxx.share.model.ShareData;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.AnimationUtil;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.ChatValidator;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.util.QiniuVideoUtil;
import com.mimeria.myxx.util.ShareDataFactory;
import com.mimeria.myxx.util.TimelineVideoUtil;
import com.mimeria.myxx.view.DetailBottomPanel;
import com.mimeria.myxx.view.LongTopicDetailHeaderView;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.RecommendMultiTimelineRecyclerView;
import com.mimeria.myxx.view.tag.HorizontalTagDockView;
import com.mimeria.myxx.view.tag.TagViewFactory;
import com.mimeria.videoplayer.player.MediaPlayerWrapper;
import com.mimeria.videoplayer.player.PlayerManager;
import com.mimeria.videoplayer.view.VideoControllerView;
import com.mimeria.videoplayer.view.VideoTextureView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for its own views: clicks, share-menu actions, bottom-panel buttons, header
 * video taps, list load completion and tag taps all route back to this activity.
 */
public class LongTopicDetailActivity extends ForegroundTrackingActivity implements View.OnClickListener, ShareAction, DetailBottomPanel.OnDetailBottomPanelClickListener, DetailBottomPanel.OnSameBabyClickListener, LongTopicDetailHeaderView.VideoClickListener, BaseRecyclerView.LoadFinishedListener, TagViewFactory.OnTagClickListener {
    /**
     * True once activity_long_topic_detail is the content view. The empty and retry views reset
     * it, so the next successful load sets the full layout again instead of looking up views in
     * the placeholder.
     */
    private boolean layoutReady;
    /**
     * Taken from the show_all_comment extra and cleared by openCommentList, so the comment list
     * opens after the first successful load but not on reloads.
     */
    private boolean showAllComment;
    private LoadingDialog progressDialog;
    /**
     * Post id from the intent; a value of zero or less ends the activity before any load.
     */
    private int postId;
    private LongTopicModel detail;
    /**
     * Path of the first media entry whose type is video; it stays unset if no entry matches. It is
     * also turned into the PlayerManager key through QiniuVideoUtil.getVideoFilePath.
     */
    private String videoUrl;
    /**
     * Raw comment draft returned by a cancelled comment screen. It is handed back when the input
     * is opened again and cleared after a comment is posted.
     */
    private String commentRawDraft;
    private List<TagModel> tags;

    private ItemLoader detailLoader;
    private HomeFeedLoader timelineSource;
    private NoteRecommendProductLoader productManager;

    private LongTopicDetailHeaderView headerView;
    private RecommendMultiTimelineRecyclerView timelineRecyclerView;
    private SearchContentRecyclerView recommendRecyclerView;
    private HorizontalTagDockView tagDock;
    private DetailBottomPanel bottomPanel;
    private View parentLayout;
    private ViewGroup fullscreenLayout;
    private VideoTextureView currentVideoView;
    private VideoTextureView fullscreenVideoView;

    /**
     * Receives the detail load result. onSuccess can run more than once, because a posted comment
     * and the retry button both call load again.
     */
    private final ItemLoader.ItemListener loadListener = new ItemLoader.ItemListener() {
        @Override
        public void onSuccess(LongTopicModel detailModel) {
            detail = detailModel;
            // The header is created once and reused, so a reload rebinds the same instance rather
            // than making a new header.
            if (headerView == null) {
                headerView = new LongTopicDetailHeaderView(LongTopicDetailActivity.this);
                headerView.setLongTopicVideoListener(LongTopicDetailActivity.this);
            }
            headerView.bindData(detail);
            loadVideoUrl();

            // The full layout is set only on the first success after the placeholder. initViews
            // still runs on every success, finding the views again and creating fresh loaders.
            if (!layoutReady) {
                setContentView(R.layout.activity_long_topic_detail);
                layoutReady = true;
            }

            initViews();
            bindBottomPanel();
            if (showAllComment) {
                openCommentList();
            }
        }

        @Override
        public void onEmpty() {
            showEmptyView();
        }

        @Override
        public void onFailure() {
            showRetryView();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen from dimming while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The placeholder holds no_data_view and retry_view; the full layout replaces it only
        // after the post loads.
        setContentView(R.layout.activity_main_detail_empty_layout);
        readIntentAndLoad();
    }

    /**
     * Needs detail and headerView already set, which is why it is called only from
     * loadListener.onSuccess.
     */
    private void initViews() {
        tagDock = (HorizontalTagDockView) findViewById(R.id.dock_tag_layout);
        timelineRecyclerView = (RecommendMultiTimelineRecyclerView) findViewById(R.id.recycler_view);
        // Both lists get the same header view and this activity as load-finished listener, so a
        // finished load in either list dismisses the progress dialog.
        timelineRecyclerView.setHeaderView(headerView);
        timelineRecyclerView.setLoadMoreEnabled(true);
        timelineRecyclerView.setOnLoadFinishedListener(this);
        timelineRecyclerView.setRefreshListener(null);
        timelineRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                onListScrolled();
            }
        });

        recommendRecyclerView = (SearchContentRecyclerView) findViewById(R.id.recommend_recycler_view_improve);
        recommendRecyclerView.setHeaderView(headerView);
        recommendRecyclerView.setLoadMoreEnabled(true);
        recommendRecyclerView.setOnLoadFinishedListener(this);
        recommendRecyclerView.setOnLoadFinishedListener(this);
        recommendRecyclerView.setRefreshListener(null);
        recommendRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                onListScrolled();
            }
        });
        recommendRecyclerView.setLayoutPage(102);

        // Tags appear only when the post has categories. The list starts with a synthetic All tag
        // of id 0, which is selected. For example, two categories give three tags with index 0
        // selected. The dock is cleared first so that a reload does not duplicate tags.
        if (detail.categories != null && !detail.categories.isEmpty()) {
            tags = new ArrayList<>();
            tags.add(new TagModel(0, getString(R.string.all)));
            tags.addAll(detail.categories);
            tagDock.clearTags();
            for (TagModel tag : tags) {
                View tagView = TagViewFactory.createClickableTag(this, tag, this);
                tagDock.addTag(tagView);
            }
            tagDock.setTagSelected(0);
        }

        // New feed and product loaders are created for the post id on every call.
        timelineSource = new HomeFeedLoader(postId, "");
        recommendRecyclerView.bindDataManager(timelineSource, false);

        productManager = new NoteRecommendProductLoader(postId, "");
        headerView.setRecommendProductDataManager(productManager);

        // Looked up last; bindBottomPanel and the fullscreen code rely on these being set.
        bottomPanel = (DetailBottomPanel) findViewById(R.id.bottom_panel);
        parentLayout = findViewById(R.id.parent_layout);
        fullscreenLayout = (ViewGroup) findViewById(R.id.video_fullscreen_layout);
    }

    private void readIntentAndLoad() {
        Intent intent = getIntent();
        postId = intent.getIntExtra("post_id", 0);
        // A missing extra reads as 0, so absent and invalid ids both finish the activity without
        // loading.
        if (postId <= 0) {
            finish();
            return;
        }

        // The dialog and the showAllComment flag are set before load() starts, so they are in
        // place whenever onSuccess runs.
        progressDialog = new LoadingDialog(this, R.style.ProgressDialogNoFloatingTheme);
        ToastUtil.showDialog(progressDialog);

        showAllComment = intent.getBooleanExtra("show_all_comment", false);

        detailLoader = new ItemLoader(postId, loadListener);
        detailLoader.load();
    }

    private void loadVideoUrl() {
        // Stops at the first video entry, so only that video can be shown fullscreen.
        for (LongTopicRemoteMedia media : detail.medias) {
            if ("video".equals(media.mediaType)) {
                videoUrl = media.media.getAsString();
                break;
            }
        }
    }

    /**
     * Runs after each load and after each successful like toggle to refresh the counts and like
     * state. Each call registers this activity as the panel's listener again.
     */
    private void bindBottomPanel() {
        bottomPanel.setCommentCount(detail.commentCount);
        bottomPanel.updateLike(detail.liked, detail.likeCount);
        bottomPanel.showSameBaby();
        bottomPanel.hideAlbumCollect();

        bottomPanel.setOnDetailBottomPanelClickListener(this);
        bottomPanel.setOnSameBabyClickListener(this);
    }

    private void openCommentList() {
        // Cleared first so that later reloads of the post do not reopen the list.
        showAllComment = false;
        ActivityNavigator.openCommentList(this, detail.postId, "rt", detail.user.id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Result of the comment screen. On success the post is reloaded, which refreshes the
            // comment count, and the drafts are cleared. On cancel the returned draft is put back
            // into the input and the raw draft is kept for next time.
            case 1204: {
                if (resultCode == RESULT_OK) {
                    detailLoader.load();
                    if (bottomPanel != null) {
                        bottomPanel.setCommentInputText(null);
                    }
                    commentRawDraft = null;
                } else if (resultCode == RESULT_CANCELED) {
                    String draft = data.getStringExtra("comment_draft");
                    if (bottomPanel != null) {
                        bottomPanel.setCommentInputText(draft);
                    }
                    commentRawDraft = data.getStringExtra("comment_raw_draft");
                }
                break;
            }

            // On success, shows a dialog with the author's photo and refreshes the header's
            // appreciate state.
            case 1013: {
                if (resultCode == RESULT_OK) {
                    AppreciateSuccessDialog dialog = new AppreciateSuccessDialog(this);
                    dialog.setAvatarUrl(detail.user.photo);
                    ToastUtil.showDialog(dialog);

                    headerView.refreshAppreciate();
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With no fullscreen overlay showing, the video's player is removed from PlayerManager
        // before leaving. Otherwise Back acts like a tap on the fullscreen video, which exits
        // fullscreen only while TimelineVideoUtil reports the video active.
        if (fullscreenLayout == null || fullscreenLayout.getChildCount() <= 0) {
            PlayerManager.getInstance().removePlayer(QiniuVideoUtil.getVideoFilePath(videoUrl));
            super.onBackPressed();
        } else {
            onClick(fullscreenVideoView);
        }
    }

    @Override
    public void onVideoClick(VideoTextureView videoTextureView) {
        // Remembers the header's small video view so that exitFullscreen can animate back to its
        // bounds.
        currentVideoView = videoTextureView;
        showFullscreenVideo();
    }

    /**
     * Builds the overlay: a new texture view attached to the player PlayerManager holds for this
     * video's file path, plus a controller pinned to the bottom. It then grows fullscreenLayout
     * from the small view's size and window position to the parent's size at 0,0.
     */
    private void showFullscreenVideo() {
        fullscreenVideoView = new VideoTextureView(this);
        fullscreenVideoView.hideCenterPlayButton();
        fullscreenVideoView.setScaleMode(2);
        fullscreenVideoView.setOnClickListener(this);
        fullscreenVideoView.setCallback(new VideoTextureView.VideoStateAdapter() {
            @Override
            public void onCompleted() {
                // When playback ends, the overlay closes and the header is told that playback
                // completed.
                exitFullscreen(true);
            }
        });

        VideoControllerView controller = new VideoControllerView(this);
        fullscreenVideoView.setVideoControllerView(controller);
        fullscreenVideoView.showControls();

        MediaPlayerWrapper player = PlayerManager.getInstance().getPlayer(QiniuVideoUtil.getVideoFilePath(videoUrl));
        fullscreenVideoView.attachPlayer(player);
        fullscreenVideoView.play();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fullscreenLayout.addView(fullscreenVideoView, params);

        FrameLayout.LayoutParams controllerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        controllerParams.gravity = Gravity.BOTTOM;
        fullscreenLayout.addView(controller, controllerParams);

        int[] location = ViewUtil.getLocationInWindow(currentVideoView);

        // Arguments come in start/end pairs: width from the view's to the parent's, height
        // likewise, x from the view's window x to 0, and y from its window y to 0. For example, a
        // 360x200 view at (0, 400) grows to a 1080x1920 parent at (0, 0).
        AnimationUtil.animateViewBounds(fullscreenLayout, currentVideoView.getWidth(), parentLayout.getWidth(), currentVideoView.getHeight(), parentLayout.getHeight(),
                location[0], 0, location[1], 0);
    }

    @Override
    public void onClick(View v) {
        // Only taps on the fullscreen video are handled; any other view registered with this
        // listener does nothing.
        if (v == fullscreenVideoView) {
            if (TimelineVideoUtil.isVideoActive(videoUrl)) {
                exitFullscreen(false);
            }
        }
    }

    /**
     * Shrinks the overlay back to the small view's current bounds, with the start and end values
     * swapped from showFullscreenVideo. After 150 ms it empties fullscreenLayout, so the removal
     * follows the shrink, and passes completed to the header.
     */
    private void exitFullscreen(final boolean completed) {
        int[] location = ViewUtil.getLocationInWindow(currentVideoView);
        AnimationUtil.animateViewBounds(fullscreenLayout, parentLayout.getWidth(), currentVideoView.getWidth(), parentLayout.getHeight(), currentVideoView.getHeight(),
                0, location[0], 0, location[1]);
        ToastUtil.runDelayed(new Runnable() {
            @Override
            public void run() {
                fullscreenLayout.removeAllViews();
                headerView.updateVideoPlayback(completed);
            }
        }, 150L);
    }

    /**
     * Builds the menu's action ids: 10, 11 and 12 always, and 14 only when the author is neither
     * the current user nor in the ChatValidator set.
     */
    public void onRightPressed(View v) {
        if (detail != null) {
            List<Integer> shares = new ArrayList<>();
            shares.add(10);
            shares.add(11);

            String currentUserId = String.valueOf(detail.user.id);
            if (!ChatValidator.isCurrentUser(currentUserId) && !ChatValidator.isInSet(currentUserId)) {
                shares.add(14);
            }

            shares.add(12);
            // Moderation entries are only offered in daily builds
            if ("release".equals("daily")) {
                shares.add(19);
                shares.add(20);
                shares.add(21);
            }

            // Passes this activity as the ShareAction, so menu choices come back through onAction.
            // No menu is shown when ShareDataFactory returns null.
            ShareConfig config = new ShareConfig(detail.postId, "", detail.user.id, this, shares.toArray(new Integer[] {}));
            ShareData shareData = ShareDataFactory.postShare(detail);
            if (shareData != null) {
                ToastUtil.showDialog(new OperationMenuDialog(this, shareData, config));
            }
        }
    }

    @Override
    public void onAction(int action) {
        // Maps menu action ids to API calls; any other id is ignored here.
        switch (action) {
            case 11:
                deleteTopic();
                break;

            case 21:
                deleteByAdmin();
                break;

            case 19:
                recommendTopic();
                break;

            case 20:
                privilegeTopic();
                break;
        }
    }

    private void deleteTopic() {
        // Closes the screen only when the result code is 200. Failures and other codes leave the
        // screen open.
        ApiClient.deleteRichText(detail.postId).enqueue(new Callback<ApiResponse<IdModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    ToastUtil.showToastResDuration(LongTopicDetailActivity.this, R.string.toast_delete_success, Toast.LENGTH_LONG);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {}
        });
    }

    private void recommendTopic() {
        // A successful promote request only shows a toast; nothing on screen changes.
        ApiClient.updatePromoteStatus(detail.postId, "").enqueue(new Callback<ApiResponse<IdModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    ToastUtil.showToastResDuration(LongTopicDetailActivity.this, R.string.recommend_success, Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {}
        });
    }

    private void privilegeTopic() {
        ApiClient.updatePrivilege(detail.postId, "", "down").enqueue(new Callback<ApiResponse<IdModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    ToastUtil.showToastResDuration(LongTopicDetailActivity.this, R.string.privilege_success, Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {}
        });
    }

    private void deleteByAdmin() {
        // Admin delete through its own endpoint; like deleteTopic, it finishes the activity on
        // 200.
        ApiClient.deleteSnsPosts(detail.postId, "").enqueue(new Callback<ApiResponse<IdModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    ToastUtil.showToastResDuration(LongTopicDetailActivity.this, R.string.toast_delete_success, Toast.LENGTH_LONG);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {}
        });
    }

    @Override
    public void onCommentInputClick() {
        // Needs a logged-in user. Otherwise it opens the comment editor with the saved raw draft
        // and the author's id.
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(this);
        } else {
            ActivityNavigator.openPostComment(this, detail.postId, "rt", 0, null, commentRawDraft, detail.user.id, true);
        }
    }

    @Override
    public void onCommentClick() {
        ActivityNavigator.openCommentList(this, detail.postId, "rt", detail.user.id);
    }

    @Override
    public void onLikeClick() {
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(this);
        } else {
            Call<ApiResponse<IdModel>> call;
            // Chooses like or unlike from the current flag. The flag and count flip locally only
            // after a 200 reply; for example, liked with 5 likes becomes not liked with 4.
            if (detail.liked) {
                call = ApiClient.unlikeTarget(detail.postId, "rt");
            } else {
                call = ApiClient.likeTarget(detail.postId, "rt");
            }
            call.enqueue(new Callback<ApiResponse<IdModel>>() {
                @Override
                public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                    if (ApiResponseUtil.checkResponse(response) == 200) {
                        if (detail.liked) {
                            detail.liked = false;
                            detail.likeCount--;
                        } else {
                            detail.liked = true;
                            detail.likeCount++;
                        }
                        bindBottomPanel();
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {}
            });
        }
    }

    @Override
    public void onAlbumCollectClick() {
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(this);
        } else {
            ActivityNavigator.openAlbumCollectDialog(this, detail.postId, "");
        }
    }

    @Override
    public void onSameBabyClick() {
        // Reloads the header's product recommendations and reports an nr_similar event.
        headerView.refreshRecommendProducts();
        EventReporter.reportEventWithType(this, "", "nr_similar");
    }

    private void onListScrolled() {
    }

    @Override
    public void onTagClick(TagModel tag) {
        // Opens the tapped category by id. The synthetic All tag passes id 0.
        ActivityNavigator.openTopicCategoryDetail(this, tag.id);
        EventReporter.reportEventWithType(this, "", "nr_topic");
    }

    @Override
    public void onDataLoaded(List result) {
        // Both list callbacks only dismiss the progress dialog first shown in readIntentAndLoad.
        ToastUtil.dismissDialog(progressDialog);
    }

    @Override
    public void onLoadFinished() {
        ToastUtil.dismissDialog(progressDialog);
    }

    private void showEmptyView() {
        // The placeholder replaces the detail layout, so the flag is cleared and the next success
        // sets the full layout again.
        layoutReady = false;
        setContentView(R.layout.activity_main_detail_empty_layout);
        findViewById(R.id.no_data_view).setVisibility(View.VISIBLE);
        ToastUtil.dismissDialog(progressDialog);
    }

    private void showRetryView() {
        layoutReady = false;
        setContentView(R.layout.activity_main_detail_empty_layout);
        findViewById(R.id.retry_view).setVisibility(View.VISIBLE);
        ToastUtil.dismissDialog(progressDialog);
    }

    public void onRetryClick(View v) {
        // Retries with the same loader and shows the same dialog again.
        detailLoader.load();
        ToastUtil.showDialog(progressDialog);
    }
}
