/*
 * Shows one post's detail page, built from the post id in the launching intent and loaded through
 * a StatusLoader. The first successful result picks a video or image layout, finds the views, and
 * attaches a shared header plus feed and product loaders; later results only refresh the header
 * and the bottom panel. The bottom panel, tag bar and overflow menu start likes, comments, tag
 * navigation and moderation requests, each sent asynchronously and acting only when the response
 * check returns 200. For video posts, scrolling fades the title bar, and a tap on the header video
 * moves playback into a fullscreen overlay that a tap or back press shrinks again. Empty or failed
 * loads swap in a placeholder layout and reset mInitialized so that the next success rebuilds the
 * page.
 */
package com.mimeria.myxx.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.helper.ViewUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.HomeFeedLoader;
import com.mimeria.myxx.data.StatusLoader;
import com.mimeria.myxx.dialog.AppreciateSuccessDialog;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.dialog.OperationMenuDialog;
import com.mimeria.myxx.mall.listing.NoteRecommendProductLoader;
import com.mimeria.myxx.mall.view.recycle.SearchContentRecyclerView;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.model.PostDetail;
import com.mimeria.myxx.model.RemoteMedia;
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
import com.mimeria.myxx.view.TitleBar;
import com.mimeria.myxx.view.TopicDetailHeaderView;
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
 * 帖子详情页
 */
public class TopicDetailActivity extends ForegroundTrackingActivity implements View.OnClickListener, ShareAction, DetailBottomPanel.OnDetailBottomPanelClickListener,
        DetailBottomPanel.OnSameBabyClickListener, TopicDetailHeaderView.VideoClickListener, BaseRecyclerView.LoadFinishedListener, TagViewFactory.OnTagClickListener {
    private StatusLoader mDetailLoader; //帖子详情加载器
    private PostDetail mTopicInfo; // 话题详情
    /**
     * Set once setupContent has run; showNoDataView and showRetryView clear it so the next
     * successful load inflates the detail layout again.
     */
    private boolean mInitialized; // 是否已加载数据

    /**
     * Decided in setupContent from the first media item; gates title-bar fading and the fullscreen
     * handling in onBackPressed.
     */
    private boolean mIsVideo; // 是否含视频
    private TitleBar mTitleBar; // 标题栏
    private HorizontalTagDockView mTagDockView; // 顶部标签
    private TopicDetailHeaderView mHeaderView; // 帖子正文
    private RecommendMultiTimelineRecyclerView mRecommendRecyclerView; // 推荐列表
    private SearchContentRecyclerView mImproveRecyclerView; // 全部列表
    private DetailBottomPanel mBottomPanel; // 底部操作栏
    private HomeFeedLoader mTopicDataManager;
    private NoteRecommendProductLoader mRecommendProductManager;
    /**
     * openCommentPage clears this, so a reload after posting a comment does not open the list
     * again.
     */
    private boolean mShowAllComments; // 是否直接跳转到评论列表
    private List<TagModel> mTags; // 标签列表
    /**
     * Created once in readIntentAndLoad and reused: retry shows it again, and the list callbacks
     * or the placeholder views dismiss it.
     */
    private LoadingDialog mProgressDialog;

    private View mParentLayout; // 根节点
    /**
     * A non-zero child count means fullscreen playback is on screen, which onBackPressed checks.
     */
    private ViewGroup mFullscreenLayout; // 全屏播放的根节点
    private VideoTextureView mCurrentVideoView; // 当前视频View
    private VideoTextureView mFullscreenVideoView; // 全屏播放的videoTextureView
    /**
     * Stays null unless the first media item of a loaded post is a video; it keys the player
     * lookup in PlayerManager.
     */
    private String mVideoUrl; // 视频地址
    /**
     * Raw draft handed back by the comment editor on cancel. It is passed back when the editor
     * reopens and cleared after a successful post.
     */
    private String mRawCommentDraft; // 原始草稿

    /**
     * Scroll distance over which the title bar fades; a screen width of 1080 gives 540.
     */
    private int mHalfScreenWidth; // 半个屏幕宽度
    /**
     * Last style applied by updateTitleBarStyle. Starting at 0 means the first call with style 1
     * builds the side images instead of only setting alpha.
     */
    private int mScrollState = 0; // 标题栏样式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Placeholder tree shown under the loading dialog until setupContent swaps in the real
        // layout.
        setContentView(R.layout.activity_main_detail_empty_layout);

        readIntentAndLoad();
        mHalfScreenWidth = DensityUtil.getScreenWidth(this) / 2;
    }

    /**
     * 读取跳转参数
     */
    private void readIntentAndLoad() {
        Intent intent = getIntent();
        int id = intent.getIntExtra("post_id", 0);
        // A missing or non-positive id closes the page before the dialog or loader exists.
        if (id <= 0) {
            finish();
            return;
        }
        mShowAllComments = intent.getBooleanExtra("show_all_comment", false);

        mProgressDialog = new LoadingDialog(this, R.style.ProgressDialogNoFloatingTheme);
        ToastUtil.showDialog(mProgressDialog);

        mDetailLoader = new StatusLoader(id, mLoadListener);
        mDetailLoader.load();
    }

    /**
     * Runs on every load, including the reload after a posted comment and each retry, so every
     * branch must tolerate being repeated.
     */
    private final StatusLoader.StatusListener mLoadListener = new StatusLoader.StatusListener() {
        @Override
        public void onSuccess(PostDetail detail) {
            mTopicInfo = detail;
            // The header is created once and reused, so reloads keep the same view already set on
            // both lists.
            if (mHeaderView == null) {
                mHeaderView = new TopicDetailHeaderView(TopicDetailActivity.this);
                mHeaderView.setTopicVideoListener(TopicDetailActivity.this);
            }

            mHeaderView.setTopic(mTopicInfo);
            // Runs before setupContent so the URL is known by the time the video layout is
            // inflated.
            updateVideoUrl();
            // The layout is inflated only on the first success, or again after a placeholder view
            // has reset the flag.
            if (!mInitialized) {
                setupContent();
                mInitialized = true;
            }
            // Must follow setupContent, because mBottomPanel is found in initViews.
            bindBottomPanel();

            // 查看全部评论
            if (mShowAllComments) openCommentPage();
        }

        @Override
        public void onEmpty() {
            showNoDataView();
        }

        @Override
        public void onFailure() {
            showRetryView();
        }
    };

    /**
     * 读取视频URL
     */
    private void updateVideoUrl() {
        List<RemoteMedia> medias = mTopicInfo.medias;
        // With no media the previous URL is left unchanged; the URL is never cleared here.
        if (medias == null || medias.size() == 0) return;
        RemoteMedia media = medias.get(0);
        if (media.isVideo()) {
            mVideoUrl = media.url;
        }
    }

    /**
     * 加载内容
     */
    private void setupContent() {
        List<RemoteMedia> medias = mTopicInfo.medias;
        // Same first-media test as updateVideoUrl; the result picks the layout and sets mIsVideo.
        boolean isVideo = medias != null && medias.size() > 0 && medias.get(0).isVideo();
        if (isVideo) {
            mIsVideo = true;
            // setContentView replaces the whole view tree, so every view must be looked up
            // afterwards in initViews.
            setContentView(R.layout.activity_topic_video_detail);
        } else {
            mIsVideo = false;
            setContentView(R.layout.activity_topic_image_detail);
        }
        initViews();

        // Both loaders are keyed by the post id: the feed loader drives the improve list, and the
        // product loader is handed to the header.
        mTopicDataManager = new HomeFeedLoader(mTopicInfo.postId, "");
        mImproveRecyclerView.bindDataManager(mTopicDataManager, false);

        mRecommendProductManager = new NoteRecommendProductLoader(mTopicInfo.postId, "");
        mHeaderView.setRecommendProductDataManager(mRecommendProductManager);
    }

    private void initViews() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTagDockView = (HorizontalTagDockView) findViewById(R.id.dock_tag_layout);
        mRecommendRecyclerView = (RecommendMultiTimelineRecyclerView) findViewById(R.id.recommend_recycler_view);

        mRecommendRecyclerView.setLoadMoreEnabled(true);
        mRecommendRecyclerView.setOnLoadFinishedListener(this);

        mImproveRecyclerView = (SearchContentRecyclerView) findViewById(R.id.recommend_recycler_view_improve);
        mImproveRecyclerView.setLoadMoreEnabled(true);
        mImproveRecyclerView.setOnLoadFinishedListener(this);

        mBottomPanel = (DetailBottomPanel) findViewById(R.id.bottom_panel);
        // The tag bar is filled only when the post has categories. A synthetic tag with id 0 and
        // the "all" label goes first and is selected; two categories give three tags with index 0
        // selected.
        if (mTopicInfo.categories != null && !mTopicInfo.categories.isEmpty()) {
            mTags = new ArrayList<>();
            mTags.add(new TagModel(0, getString(R.string.all)));
            mTags.addAll(mTopicInfo.categories);
            mTagDockView.clearTags();

            for (TagModel tagModel : mTags) {
                mTagDockView.addTag(TagViewFactory.createClickableTag(TopicDetailActivity.this, tagModel, TopicDetailActivity.this));
            }
            mTagDockView.setTagSelected(0);
        }

        if (mIsVideo) {
            // Video pages start with the transparent style at full alpha, matching the header at
            // the top of the list.
            updateTitleBarStyle(1, 1.0f);
            mParentLayout = findViewById(R.id.parent_layout);
            mFullscreenLayout = (ViewGroup) findViewById(R.id.video_fullscreen_layout);
        }

        // Both lists receive the same header view, and each reports scrolling to updateTitleAlpha.
        mImproveRecyclerView.setHeaderView(mHeaderView);
        mImproveRecyclerView.setRefreshListener(null);
        mImproveRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateTitleAlpha();
            }
        });
        mImproveRecyclerView.setLayoutPage(102);

        mRecommendRecyclerView.setHeaderView(mHeaderView);
        mRecommendRecyclerView.setRefreshListener(null);
        mRecommendRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateTitleAlpha();
            }
        });
    }

    /**
     * Called after each load and after each successful like toggle to redraw counts from
     * mTopicInfo; the listeners are set again on every call.
     */
    private void bindBottomPanel() {
        mBottomPanel.setCommentCount(mTopicInfo.commentCount);
        mBottomPanel.updateLike(mTopicInfo.liked, mTopicInfo.likeCount);
        mBottomPanel.showSameBaby();
        mBottomPanel.hideAlbumCollect();

        mBottomPanel.setOnDetailBottomPanelClickListener(this);
        mBottomPanel.setOnSameBabyClickListener(this);
    }

    /**
     * 打开评论列表
     */
    private void openCommentPage() {
        // Cleared before navigating so later reloads do not reopen the list.
        mShowAllComments = false;
        ActivityNavigator.openCommentList(this, mTopicInfo.postId, "tp", mTopicInfo.user.id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        switch (requestCode) {
            case 1013:
                if (resultCode == RESULT_OK) {
                    AppreciateSuccessDialog dialog = new AppreciateSuccessDialog(this);
                    dialog.setAvatarUrl(mTopicInfo.user.photo);
                    ToastUtil.showDialog(dialog);
                    // Shown only on an OK result, using the author's photo from the loaded post.
                    mHeaderView.resetAppreciate();
                }
                break;
            case 1204:
                if (resultCode == RESULT_OK) {
                    // A successful post reloads the detail so the comment count refreshes, and
                    // drops both drafts.
                    mDetailLoader.load();
                    // The panel is null if a result arrives before the detail layout has been set
                    // up.
                    if (mBottomPanel != null) {
                        mBottomPanel.setCommentInputText(null);
                    }
                    mRawCommentDraft = null;
                } else if (resultCode == RESULT_CANCELED && data != null){
                    String draft = data.getStringExtra("comment_draft");
                    if (mBottomPanel != null) {
                        mBottomPanel.setCommentInputText(draft);
                    }
                    mRawCommentDraft = data.getStringExtra("comment_raw_draft");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the overlay has children, back is routed through onClick, which leaves fullscreen
        // only when the video is active; otherwise nothing happens.
        if (mIsVideo && mFullscreenLayout != null && mFullscreenLayout.getChildCount() > 0) {
            onClick(mFullscreenVideoView);
        } else {
            // On leaving, the player for this video's file path is unpinned and removed from the
            // shared PlayerManager.
            PlayerManager manager = PlayerManager.getInstance();
            String filePath = QiniuVideoUtil.getVideoFilePath(mVideoUrl);
            manager.unpin(filePath);
            manager.removePlayer(filePath);

            super.onBackPressed();
        }
    }

    /**
     * 右上角菜单按钮，显示操作弹窗
     */
    public void onRightPressed(View view) {
        // The menu needs a loaded post for the author id and share data.
        if (mTopicInfo == null) return;
        List<Integer> optionList = new ArrayList<>();
        optionList.add(10);
        optionList.add(11);

        String topicUserId = String.valueOf(mTopicInfo.user.id);

        // Option 14 is added only when the author is neither the current user nor in
        // ChatValidator's set.
        if (!ChatValidator.isCurrentUser(topicUserId) && !ChatValidator.isInSet(topicUserId)) {
            optionList.add(14);
        }
        optionList.add(12);
        if ("release".equals("daily")) {
            optionList.add(19);
            optionList.add(20);
            optionList.add(21);
        }
        ShareConfig config = new ShareConfig(mTopicInfo.postId, "", mTopicInfo.user.id, TopicDetailActivity.this,
                optionList.toArray(new Integer[0]));

        ShareData data = ShareDataFactory.topicShare(mTopicInfo);
        // If the factory returns no share data, no menu is shown.
        if (data != null) {
            ToastUtil.showDialog(new OperationMenuDialog(TopicDetailActivity.this, data, config));
        }
    }

    public void onMenuClick(View view) {
        onRightPressed(view);
    }

    /**
     * 更新透明度
     */
    private void updateTitleAlpha() {
        // Only video pages fade the title bar.
        if (!mIsVideo) return;

        // getTop grows negative as the header scrolls up. With a half width of 540, a top of 270
        // gives style 1 at (540-270)/540 = 0.5, and a top of 810 gives style 0 at (810-540)/540 =
        // 0.5; at exactly 540 the alpha is 0.
        int top = Math.abs(mHeaderView.getTop());
        if (top <= mHalfScreenWidth) {
            updateTitleBarStyle(1, (mHalfScreenWidth - top) * 1.0f / mHalfScreenWidth);
        } else {
            updateTitleBarStyle(0, (top - mHalfScreenWidth) * 1.0f / mHalfScreenWidth);
        }
    }

    /**
     * @param style 透明或不透明标题栏模式
     * @param alpha 透明度
     */
    private void updateTitleBarStyle(int style, float alpha) {
        // Most scroll events keep the same style, so only alpha changes and the side views are not
        // rebuilt.
        if (mScrollState == style) {
            mTitleBar.setAlpha(alpha);
        } else {
            mScrollState = style;
            // A style switch builds fresh left and right images; the right one is registered with
            // the method name onRightPressed.
            ImageView leftImage = new ImageView(this);
            ImageView rightImage = mTitleBar.createSideImage(R.drawable.menu_black_icon);

            switch (style) {
                case 0:
                    mTitleBar.setBackgroundResource(R.drawable.white_bottom_divider_background);

                    leftImage.setImageResource(R.drawable.back_normal_icon);
                    mTitleBar.setLeftView(leftImage);

                    rightImage.setImageResource(R.drawable.menu_black_icon);
                    mTitleBar.setRightView(rightImage, "onRightPressed");

                    break;
                case 1:
                    mTitleBar.setBackgroundColor(Color.TRANSPARENT);

                    leftImage.setImageResource(R.drawable.back_white_icon);
                    mTitleBar.setLeftView(leftImage);

                    rightImage.setImageResource(R.drawable.menu_white_icon);
                    mTitleBar.setRightView(rightImage, "onRightPressed");

                    break;
                default:
                    return;
            }
            mTitleBar.setAlpha(alpha);
        }
    }

    @Override
    public void onAction(int option) {
        // Receives the option codes offered by the menu built in onRightPressed; codes without a
        // case here do nothing.
        switch (option) {
            case 11: //帖子删除
                deleteTopic();
                break;
            case 19: // 推荐
                recommendTopic();
                break;
            case 20:
                privilegeTopic();
                break;
            case 21: // 删除
                deleteByAdmin();
                break;
            default:
                break;
        }
    }

    private void deleteTopic() {
        ApiClient.deleteTopic(mTopicInfo.postId).enqueue(new Callback<ApiResponse<IdModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                int code = ApiResponseUtil.checkResponse(response);
                // Only a 200 from checkResponse shows the toast and closes the page.
                if (code == 200) {
                    ToastUtil.showToastResDuration(TopicDetailActivity.this, R.string.toast_delete_success, Toast.LENGTH_LONG);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {

            }
        });
    }

    private void recommendTopic() {
        ApiClient.updatePromoteStatus(mTopicInfo.postId, "").enqueue(new Callback<ApiResponse<IdModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                int code = ApiResponseUtil.checkResponse(response);
                if (code == 200) {
                    ToastUtil.showToastResDuration(TopicDetailActivity.this, R.string.recommend_success, Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {

            }
        });
    }


    private void privilegeTopic() {
        ApiClient.updatePrivilege(mTopicInfo.postId, "", "down").enqueue(new Callback<ApiResponse<IdModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                int code = ApiResponseUtil.checkResponse(response);
                if (code == 200) {
                    ToastUtil.showToastResDuration(TopicDetailActivity.this, R.string.privilege_success, Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {

            }
        });
    }


    private void deleteByAdmin() {
        ApiClient.deleteSnsPosts(mTopicInfo.postId, "").enqueue(new Callback<ApiResponse<IdModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                int code = ApiResponseUtil.checkResponse(response);
                if (code == 200) {
                    ToastUtil.showToastResDuration(TopicDetailActivity.this, R.string.toast_delete_success, Toast.LENGTH_LONG);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {

            }
        });
    }

    @Override
    public void onCommentInputClick() {
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(this);
            return;
        }
        // Passes the raw draft so text from a cancelled edit is restored in the editor.
        ActivityNavigator.openPostComment(this, mTopicInfo.postId, "tp", 0,
                null, mRawCommentDraft, mTopicInfo.user.id, true);
    }

    @Override
    public void onCommentClick() {
        ActivityNavigator.openCommentList(this, mTopicInfo.postId, "tp", mTopicInfo.user.id);
    }

    @Override
    public void onLikeClick() {
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(this);
            return;
        }
        Call<ApiResponse<IdModel>> like;
        // Chooses like or unlike from the current local state, not from the server.
        if (mTopicInfo.liked) {
            like = ApiClient.unlikeTarget(mTopicInfo.postId, "tp");
        } else {
            like = ApiClient.likeTarget(mTopicInfo.postId, "tp");
        }
        like.enqueue(new Callback<ApiResponse<IdModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                int code = ApiResponseUtil.checkResponse(response);
                if (code != 200) return;

                // State flips locally only after a 200; liked=false with likeCount=7 becomes
                // liked=true with 8, without reloading the post.
                if (mTopicInfo.liked) {
                    mTopicInfo.liked = false;
                    --mTopicInfo.likeCount;
                } else {
                    mTopicInfo.liked = true;
                    ++mTopicInfo.likeCount;
                }
                bindBottomPanel();
            }

            @Override
            public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {
            }
        });
    }

    @Override
    public void onAlbumCollectClick() {
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(this);
            return;
        }
        ActivityNavigator.openAlbumCollectDialog(this, mTopicInfo.postId, "");
    }

    /**
     * 同款
     */
    @Override
    public void onSameBabyClick() {
        // The header reloads products through the loader given to it in setupContent.
        mHeaderView.refreshRecommendProducts();
        EventReporter.reportEventWithType(this, "", "nr_similar");
    }

    /**
     * 视频点击
     */
    @Override
    public void onVideoClick(VideoTextureView video) {
        mCurrentVideoView = video;
        showFullscreenVideo();
    }

    /**
     * 显示全屏播放的VideoView
     */
    private void showFullscreenVideo() {
        // A new fullscreen view is created on each entry; its shrink callback exits with playing
        // set to true.
        mFullscreenVideoView = new VideoTextureView(this);
        mFullscreenVideoView.hideCenterPlayButton();
        mFullscreenVideoView.setScaleMode(2);
        mFullscreenVideoView.setOnClickListener(this);
        mFullscreenVideoView.setCallback(new VideoTextureView.VideoStateAdapter() {
            @Override
            public void onShrink() {
                exitFullscreenVideo(true);
            }
        });

        VideoControllerView controllerView = new VideoControllerView(this);
        mFullscreenVideoView.setVideoControllerView(controllerView);
        mFullscreenVideoView.showControls();

        // Attaches the player that PlayerManager holds for this video's file path, unmuted for
        // fullscreen.
        MediaPlayerWrapper player = PlayerManager.getInstance().getPlayer(QiniuVideoUtil.getVideoFilePath(mVideoUrl));
        player.setMuted(false);
        mFullscreenVideoView.attachPlayer(player);
        mFullscreenVideoView.play();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        mFullscreenLayout.addView(mFullscreenVideoView, params);
        FrameLayout.LayoutParams controllerParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        controllerParams.gravity = Gravity.BOTTOM;
        // The controller sits at the bottom of the overlay, above the full-size video view.
        mFullscreenLayout.addView(controllerView, controllerParams);

        // 放大
        int[] startLocation = ViewUtil.getLocationInWindow(mCurrentVideoView);
        AnimationUtil.animateViewBounds(
                mFullscreenLayout, mCurrentVideoView.getWidth(), mParentLayout.getWidth(),
                mCurrentVideoView.getHeight(), mParentLayout.getHeight(),
                startLocation[0], 0, startLocation[1], 0
        );
    }

    /**
     * 点击事件
     * @param v 点击的View
     */
    @Override
    public void onClick(View v) {
        // A tap exits only while the video is active, and tells the header it is not playing.
        if (v == mFullscreenVideoView && TimelineVideoUtil.isVideoActive(mVideoUrl)) {
            exitFullscreenVideo(false);
        }
    }


    /**
     * 退出视频全屏
     */
    private void exitFullscreenVideo(final boolean playing) {
        // Reverse of the entry animation, from full size at (0, 0) back to the inline video's
        // position.
        int[] startLocation = ViewUtil.getLocationInWindow(mCurrentVideoView);
        AnimationUtil.animateViewBounds(
                mFullscreenLayout, mParentLayout.getWidth(), mCurrentVideoView.getWidth(),
                mParentLayout.getHeight(), mCurrentVideoView.getHeight(),
                0, startLocation[0], 0, startLocation[1]
        );
        // Children are removed only after 150 ms, so until then onBackPressed still treats the
        // page as fullscreen.
        ToastUtil.runDelayed(new Runnable() {
            @Override
            public void run() {
                mFullscreenLayout.removeAllViews();
                mHeaderView.setVideoPlaying(playing);
            }
        }, 150L);
    }

    /**
     * 查看标签关联的帖子
     */
    @Override
    public void onTagClick(TagModel tag) {
        // The synthetic "all" tag also arrives here, with id 0.
        ActivityNavigator.openTopicCategoryDetail(this, tag.id);
        EventReporter.reportEventWithType(this, "", "nr_topic");
    }

    @Override
    public void onDataLoaded(List list) {
        // Either list callback dismisses the loading dialog, so it stays up through setup until a
        // list reports.
        ToastUtil.dismissDialog(mProgressDialog);
    }

    @Override
    public void onLoadFinished() {
        ToastUtil.dismissDialog(mProgressDialog);
    }

    /***********************EMPTY|RETRY视图**********************/
    private void showNoDataView() {
        // Resetting the flag makes the next successful load run setupContent and inflate the
        // detail layout again.
        mInitialized = false;
        // Replaces the detail tree, so the previously found views are no longer on screen.
        setContentView(R.layout.activity_main_detail_empty_layout);
        findViewById(R.id.no_data_view).setVisibility(View.VISIBLE);
        ToastUtil.dismissDialog(mProgressDialog);
    }

    private void showRetryView() {
        mInitialized = false;
        setContentView(R.layout.activity_main_detail_empty_layout);
        findViewById(R.id.retry_view).setVisibility(View.VISIBLE);
        ToastUtil.dismissDialog(mProgressDialog);
    }

    public void onRetryClick(View view) {
        // Reuses the same loader, whose results come back to mLoadListener, and shows the same
        // dialog again.
        mDetailLoader.load();
        ToastUtil.showDialog(mProgressDialog);
    }
}
