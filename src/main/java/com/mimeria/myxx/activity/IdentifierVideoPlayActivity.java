/*
 * Plays a post's video alongside its pictures and shows the vote, comment, follow and appreciate
 * controls for it. onCreate reads the post id and the detail is fetched; only after a 200 response
 * are the views bound, filled and arranged by ViewSwapAnimator, and only then does playback start,
 * after a network check. A tap on whichever view is the smaller one swaps it with the larger one,
 * and onSwap moves controls, page scrolling and the title to match. A full-size picture is
 * downloaded on request; the Downloader callbacks store each download's progress in
 * downloadProgress, which updatePageInfo reads back when the user returns to that page. The
 * playback progress from onProgress is reported when back is pressed.
 */
package com.mimeria.myxx.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mimeria.helper.NetworkUtils;
import com.mimeria.helper.PhotoFiles;
import com.mimeria.helper.StringUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.helper.ViewUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.adapter.MediaPagerAdapter;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.comment.list.CommentHelper;
import com.mimeria.myxx.comment.list.CommentLoader;
import com.mimeria.myxx.comment.listener.CommentListener;
import com.mimeria.myxx.comment.listener.DefaultCommentListener;
import com.mimeria.myxx.comment.view.recycler.CommentFlowRecyclerView;
import com.mimeria.myxx.dialog.AppreciateSuccessDialog;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.dialog.OperationMenuDialog;
import com.mimeria.myxx.dialog.VoteDialog;
import com.mimeria.myxx.mall.model.AppreciatedUserInfo;
import com.mimeria.myxx.media.model.MediaInfo;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.JianbaoResultDetailModel;
import com.mimeria.myxx.model.PostComment;
import com.mimeria.myxx.model.PostModel;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.share.model.ShareConfig;
import com.mimeria.myxx.share.model.ShareData;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.QiniuVideoUtil;
import com.mimeria.myxx.util.ShareDataFactory;
import com.mimeria.myxx.util.TrafficDialogHelper;
import com.mimeria.myxx.util.UsageTimeTracker;
import com.mimeria.myxx.util.ViewSwapAnimator;
import com.mimeria.myxx.view.ScrollableViewPager;
import com.mimeria.myxx.view.TitleBar;
import com.mimeria.myxx.view.UserPhotoView;
import com.mimeria.myxx.view.fresco.ImageZoomController;
import com.mimeria.myxx.view.fresco.ZoomableDraweeView;
import com.mimeria.myxx.view.input.BottomInputPanel;
import com.mimeria.myxx.view.input.listener.PanelHiddenListener;
import com.mimeria.myxx.view.input.listener.SendClickListener;
import com.mimeria.download.Downloader;
import com.mimeria.videoplayer.player.MediaPlayerWrapper;
import com.mimeria.videoplayer.view.VideoControllerView;
import com.mimeria.videoplayer.view.VideoTextureView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IdentifierVideoPlayActivity extends ForegroundTrackingActivity implements View.OnClickListener,
        Downloader.DownloadListener, ViewSwapAnimator.OnSwapListener, PanelHiddenListener,
        SendClickListener, VideoTextureView.VideoStateListener {
    private TitleBar titleBar;
    private ViewSwapAnimator transitionHelper;
    ScrollableViewPager imagePager;
    private MediaPagerAdapter imageAdapter;
    private RelativeLayout parentLayout;
    private VideoControllerView videoControllerView;
    private VideoTextureView videoTextureView;
    /**
     * Playable path built from resultDetail.video in fillData; each startPlayback opens a new
     * player on it.
     */
    private String videoUrl;
    /**
     * Page URLs in pager order: the post's pictures first, then the pictures of each appended
     * entry, each as a 750-wide thumbnail path.
     */
    private List<String> imageUrls;
    //jianbao result main user
    private UserModel userProfile;

    private TextView appreciateButton;
    private ImageView likeIcon;
    private TextView likeCount;
    private ImageView agreeIdentifyTip;
    private BottomInputPanel inputPanel;
    private TextView originImageStatus;

    private LinearLayout followUserLayout;
    private UserPhotoView userPhoto;
    private TextView userName;
    private TextView followView;
    private TextView commentsController;
    private CommentFlowRecyclerView commentRecyclerView;
    /**
     * Mirrors the input panel's open state from onPanelStateChanged; back presses and video taps
     * only hide the emoji panel while it is false.
     */
    private boolean commentVisible;

    private JianbaoResultDetailModel resultDetail;
    private int postId;
    /**
     * Last playback ratio, written by onProgress, onPrepared and onReset, and sent with
     * playPosition in onBackPressed.
     */
    private float progressRatio = 0;
    private int playPosition = 0;
    private List<MediaInfo> mediaInfos;
    /**
     * previousPage keeps the page that was just left, so its zoom can be reset once scrolling
     * settles.
     */
    private int previousPage = 0;
    private int currentPage = 0;
    /**
     * Percent done for each running download, keyed by the 1024-sized name passed to Downloader;
     * entries are removed on success or failure.
     */
    private Map<String, Integer> downloadProgress = new HashMap<>();
    private ShareData shareData;
    private LoadingDialog progressDialog;

    final private int hideMessageCode = 1;
    /**
     * Runs on the main thread, so the delayed hide after a finished download can touch
     * originImageStatus; updatePageInfo cancels a pending hide when the page changes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case hideMessageCode:
                    originImageStatus.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identifier_video_play);
        // Keeps the screen on for the whole life of this window, because video can play for long
        // periods without touch input.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        loadArguments();
    }

    private void loadArguments() {
        Intent intent = getIntent();
        // A missing or non-positive id closes the activity at once, before any dialog or request
        // is started.
        postId = intent.getIntExtra("post_id", 0);
        if (postId <= 0) {
            finish();
            return;
        }
        progressDialog = new LoadingDialog(this, R.style.ProgressDialogNoFloatingTheme);
        ToastUtil.showDialog(progressDialog);
        // Optional; when it is absent or is the current user, fillData hides the follow row.
        userProfile = intent.getParcelableExtra("user_profile");
        loadDetail();
    }

    private void loadDetail() {
        // Everything from bindViews on runs only from this callback, so before a 200 response
        // every view field stays null and lifecycle methods guard against that.
        ApiClient.getAppraisalResult(postId).enqueue(new Callback<ApiResponse<JianbaoResultDetailModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<JianbaoResultDetailModel>> call, Response<ApiResponse<JianbaoResultDetailModel>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    // Views are bound before resultDetail is set, because fillData writes into
                    // them; setupTransition then comes after fillData, since it branches on the
                    // pager visibility that fillData decided.
                    bindViews();
                    resultDetail = response.body().getData();
                    fillData();
                    setupTransition();
                    checkNetworkAndPlay();
                    ToastUtil.dismissDialog(progressDialog);
                } else {
                    // Any non-200 result goes to onFailure, which only dismisses the loading
                    // dialog; the activity stays open with no views bound.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<JianbaoResultDetailModel>> call, Throwable t) {
                ToastUtil.dismissDialog(progressDialog);
            }
        });
    }

    private void bindViews() {
        // The video view and the pager are created in code rather than found in the layout;
        // ViewSwapAnimator places both inside parentLayout in setupTransition.
        videoTextureView = new VideoTextureView(this);
        videoTextureView.setScaleMode(2);
        videoTextureView.setCallback(this);
        videoTextureView.setOnClickListener(this);

        imagePager = new ScrollableViewPager(this);
        imagePager.addOnPageChangeListener(pageChangeListener);
        // The listener fires when the pager is tapped while its scrolling is blocked, which onSwap
        // does when the video is the large view, so a tap on the small picture swaps them back.
        imagePager.setOnClickListener(new ScrollableViewPager.ScrollBlockedListener() {
            @Override
            public void onScrollBlocked() {
                toggleTransition();
            }
        });

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        followUserLayout = (LinearLayout) findViewById(R.id.follow_user_layout);
        userPhoto = (UserPhotoView) findViewById(R.id.user_photo);
        userName = (TextView) findViewById(R.id.user_name);
        followView = (TextView) findViewById(R.id.follow_view);
        agreeIdentifyTip = (ImageView) findViewById(R.id.agree_identify_tip);
        // The first-time tip appears until onAgreeTipClick saves that it was seen.
        if (!AppPreferences.isAgreeIdentifyTip()) {
            agreeIdentifyTip.setVisibility(View.VISIBLE);
        }
        parentLayout = (RelativeLayout) findViewById(R.id.parent_layout);
        videoControllerView = (VideoControllerView) findViewById(R.id.video_controller_view);
        videoTextureView.setVideoControllerView(videoControllerView);
        commentRecyclerView = (CommentFlowRecyclerView) findViewById(R.id.comment_recycler_view);

        commentsController = (TextView) findViewById(R.id.comments_controller);
        originImageStatus = (TextView) findViewById(R.id.origin_image_status);
        appreciateButton = (TextView) findViewById(R.id.appreciate_button);
        likeIcon = (ImageView) findViewById(R.id.like_icon);
        likeCount = (TextView) findViewById(R.id.like_count);

        inputPanel = (BottomInputPanel) findViewById(R.id.input_panel);
        inputPanel.setOnPanelHiddenListener(this);
        inputPanel.setOnSendClickListener(this);

        userPhoto.setOnClickListener(this);
        followView.setOnClickListener(this);
        originImageStatus.setOnClickListener(this);
        appreciateButton.setOnClickListener(this);

        setupLayoutListener();
    }

    private void setupLayoutListener() {
        // One-time listener: after the first layout pass parentLayout takes content_layout's
        // measured height, then the listener removes itself so later layouts do not resize it
        // again.
        final View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        View contentLayout = findViewById(R.id.content_layout);
                        int contentHeight = contentLayout.getMeasuredHeight();
                        parentLayout.getLayoutParams().height = contentHeight;
                        contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
    }

    private void fillData() {
        videoUrl = QiniuVideoUtil.getVideoFilePath(resultDetail.video);
        imageUrls = new ArrayList<>();
        JianbaoResultDetailModel.JianbaoInfo info = resultDetail.info;
        List<String> pictures = info.pictures;
        // For example, two post pictures plus one appended entry with one picture give three
        // pages, shown in the title as "1 / 3" to "3 / 3".
        if (pictures != null && pictures.size() > 0) {
            for (String picture : pictures) {
                imageUrls.add(QiniuImageUtil.getThumbnail750Path(picture));
            }
        }
        //追加图片
        if (info.appendInfos != null && !info.appendInfos.isEmpty()) {
            for (PostModel.AppendInfoModel appendInfoModel : info.appendInfos) {
                List<String> appendPictures = appendInfoModel.pictures;
                if (appendPictures != null && !appendPictures.isEmpty()) {
                    for (String pictureUrl : appendPictures) {
                        imageUrls.add(QiniuImageUtil.getThumbnail750Path(pictureUrl));
                    }
                }
            }
        }

        // With no pictures the pager is hidden, and setupTransition then makes the video the only
        // main view.
        if (imageUrls.isEmpty()) {
            imagePager.setVisibility(View.GONE);
            originImageStatus.setVisibility(View.INVISIBLE);
        } else {
            imagePager.setVisibility(View.VISIBLE);
            originImageStatus.setVisibility(View.VISIBLE);
            // Every page is marked as a picture, so the isPicture checks elsewhere hold on each
            // page in this screen.
            mediaInfos = new ArrayList<>(imageUrls.size());
            for (String url : imageUrls) {
                mediaInfos.add(new MediaInfo(url, "picture"));
            }
            imageAdapter = new MediaPagerAdapter(this, mediaInfos);
            imageAdapter.setGestureListener(gestureListener);
            imagePager.setAdapter(imageAdapter);
            updatePageInfo();
        }

        shareData = ShareDataFactory.jianbaoShare(resultDetail);
        CommentLoader loader = new CommentLoader(postId, "jd", "old", null);
        commentRecyclerView.setDataManager(loader);
        if (resultDetail.canAppreciate) {
            appreciateButton.setVisibility(View.VISIBLE);
        }
        refreshLikeState();

        // The follow row is shown only for someone else's profile; the nickname is cut down to 8
        // characters by StringUtil.ellipsize.
        if (userProfile != null && userProfile.id != AppPreferences.getCurrentUserId()) {
            userPhoto.setUserPhoto(Uri.parse(QiniuImageUtil.getThumbnail480Path(userProfile.photo)));
            userName.setText(StringUtil.ellipsize(userProfile.nickname, 8));
            updateFollowButton();
            followUserLayout.setVisibility(View.VISIBLE);
        } else {
            followUserLayout.setVisibility(View.GONE);
        }
    }

    private void setupTransition() {
        transitionHelper = new ViewSwapAnimator();
        // With pictures, the pager and video are passed in that order with scrolling on and video
        // controls off; the video is brought to front last so it sits above the pager. Without
        // pictures the order is reversed and the controls are shown.
        if (imagePager.getVisibility() == View.VISIBLE) {
            transitionHelper.setup(parentLayout, imagePager, videoTextureView, this);
            imagePager.setPageScrollEnable(true);
            ViewUtil.bringToFrontAndRefresh(imagePager);
            videoTextureView.hideControls();
            ViewUtil.bringToFrontAndRefresh(videoTextureView);
        } else {
            transitionHelper.setup(parentLayout, videoTextureView, imagePager, this);
            videoTextureView.showControls();
            ViewUtil.bringToFrontAndRefresh(videoTextureView);
        }
    }

    private void checkNetworkAndPlay() {
        // Plays at once on Wi-Fi or when the user has already accepted mobile data use; otherwise
        // the warning dialog decides, and any answer other than the positive button closes the
        // screen.
        if (NetworkUtils.isWifiConnected(this) || TrafficDialogHelper.isTrafficConfirmed()) {
            startPlayback();
        } else {
            TrafficDialogHelper.showTrafficWarning(IdentifierVideoPlayActivity.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                startPlayback();
                            } else {
                                finish();
                            }
                        }
                    }
            );
        }
    }

    private void startPlayback() {
        MediaPlayerWrapper mediaPlayer = new MediaPlayerWrapper(videoUrl);
        videoTextureView.attachPlayer(mediaPlayer);
        videoTextureView.startBuffering();
    }

    private void updatePageInfo() {
        // currentPage is zero-based, so page 0 of 3 reads "1 / 3".
        titleBar.setTitleText(String.format("%d / %d", currentPage + 1, imageUrls.size()));

        // Drops a pending hide from an earlier download so it cannot hide the label for the page
        // now shown.
        handler.removeMessages(hideMessageCode);
        MediaInfo mediaInfo = mediaInfos.get(currentPage);
        if (mediaInfo.isPicture()) {  //image file
            String url = mediaInfo.path;
            // A path starting with the file separator is a local file, and a cached full-size copy
            // makes the download offer pointless; both cases hide the label.
            if (url.startsWith(File.separator)) {
                originImageStatus.setVisibility(View.INVISIBLE);
            } else if (PhotoFiles.cacheExists(QiniuImageUtil.getFileNameWithoutSuffix(url))) {
                originImageStatus.setVisibility(View.INVISIBLE);
            } else {
                originImageStatus.setVisibility(View.VISIBLE);
                //判断是否正在下载中
                String name = QiniuImageUtil.buildSizedImageName(url, 1024);
                // A download still running for this picture shows its stored percent, for example
                // "45%", instead of the offer text, so returning to the page keeps the progress
                // visible.
                if (downloadProgress.containsKey(name)) {
                    int progress = downloadProgress.get(name);
                    originImageStatus.setText(progress + "%");
                } else {
                    originImageStatus.setText(R.string.view_origin_image);
                }
            }
        }
    }

    /**
     * onPageSelected only records the positions; the title, label and zoom are refreshed once
     * scrolling goes idle, so they do not change in the middle of a swipe.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            previousPage = currentPage;
            currentPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    updatePageInfo();
                    resetPreviousZoom();
                    break;
            }
        }
    };

    private void resetPreviousZoom() {
        // The adapter may already have dropped the page's view, in which case there is nothing to
        // reset.
        View page = imageAdapter.getViewAt(previousPage);
        if (page != null) {
            ZoomableDraweeView imageView = (ZoomableDraweeView) page.findViewById(R.id.zoomable_view);
            ImageZoomController zoomableController = (ImageZoomController) imageView.getZoomableController();
            zoomableController.resetZoom();
        }
    }

    private void zoomCurrentImage() {
        View page = imageAdapter.getViewAt(currentPage);
        ZoomableDraweeView imageView = (ZoomableDraweeView) page.findViewById(R.id.zoomable_view);
        ImageZoomController zoomableController = (ImageZoomController) imageView.getZoomableController();
        //双击放大或还原
        zoomableController.toggleZoom();
    }

    /**
     * Only acts after fillData has built shareData; before the detail loads a menu tap does
     * nothing.
     */
    public void onMenuClick(View view) {
        if (shareData != null) {
            ToastUtil.showDialog(new OperationMenuDialog(this, shareData, new ShareConfig()));
        }
    }

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            zoomCurrentImage();
            return true;
        }
    };

    public void onCommentsControllerClick(View view) {
        // Only switches the list between visible and invisible and swaps the button text to match;
        // the comments stay loaded.
        if (commentRecyclerView.getVisibility() == View.VISIBLE) {
            commentRecyclerView.setVisibility(View.INVISIBLE);
            commentsController.setText(R.string.show_comment_text);
        } else {
            commentRecyclerView.setVisibility(View.VISIBLE);
            commentsController.setText(R.string.hide_comment_text);
        }
    }

    public void onLikeClick(View view) {
        // Once the detail has loaded, any tap on like dismisses the first-time tip and saves that,
        // even when the user is not logged in.
        if (resultDetail == null) {
            return;
        }
        onAgreeTipClick(null);
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(this);
        } else {
            // The listener changes resultDetail.likeCount only when newValue is true, and always
            // redraws through refreshLikeState.
            VoteDialog dialog = new VoteDialog(this);
            dialog.bindVote(resultDetail);
            dialog.setListener(new VoteDialog.VoteListener() {
                        @Override
                        public void onVoteChanged(boolean oldValue, boolean newValue) {
                            if (newValue) {
                                if (oldValue) {
                                    resultDetail.likeCount++;
                                } else {
                                    resultDetail.likeCount--;
                                }
                            }
                            refreshLikeState();
                        }
                    }
            );
            ToastUtil.showDialog(dialog);
        }
    }

    /**
     * The first branch picks the icon from disliked, then liked, then neither; the second picks
     * the text: the no-help label when disliked, otherwise the count when above 0 or the agree
     * label when it is 0 or less.
     */
    private void refreshLikeState() {
        Resources resources = getResources();
        if (resultDetail.disliked) {
            likeIcon.setImageResource(R.drawable.jianbao_result_video_disliked);
            likeCount.setTextColor(resources.getColor(R.color.white));
        } else if (resultDetail.liked) {
            likeIcon.setImageResource(R.drawable.jianbao_result_agreed);
            likeCount.setTextColor(resources.getColor(R.color.red_dark));
        } else {
            likeIcon.setImageResource(R.drawable.jianbao_result_video_agree);
            likeCount.setTextColor(resources.getColor(R.color.white));
        }
        if (resultDetail.disliked) {
            likeCount.setText(resources.getString(R.string.no_help));
            likeCount.setTextColor(resources.getColor(R.color.gray_88));
        } else {
            if (resultDetail.likeCount > 0) {
                likeCount.setText(String.valueOf(resultDetail.likeCount));
                likeCount.setTextColor(resources.getColor(R.color.white));
            } else {
                likeCount.setText(resources.getString(R.string.agree));
                likeCount.setTextColor(resources.getColor(R.color.white));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK with request code 1013 is handled, showing the success dialog with the
        // post author's avatar; every other result is ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 1013:
                        AppreciateSuccessDialog dialog = new AppreciateSuccessDialog(this);
                        dialog.setAvatarUrl(resultDetail.user.photo);
                        ToastUtil.showDialog(dialog);
                        break;
                }
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // videoTextureView is null when the detail never loaded, hence the checks here and in
        // onRestart and onDestroy.
        if (videoTextureView != null) {
            videoTextureView.pause();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart follows only an onStop, so this resumes exactly the playback that onStop
        // paused.
        if (videoTextureView != null) {
            videoTextureView.play();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoTextureView != null) {
            videoTextureView.stop();
        }
    }

    @Override
    public void onBackPressed() {
        // The report is sent on every back press, before super. It carries the last progress and
        // play position from onProgress.
        UsageTimeTracker.getInstance().reportRecord("jianbaoresult", postId,
                progressRatio, playPosition);
        // The emoji panel is hidden only while the input panel is closed.
        if (!commentVisible) {
            if (inputPanel != null) {
                inputPanel.hideEmojiPanel();
            }
        }
        super.onBackPressed();
    }

    //VideoTextureView.VideoStateListener
    @Override
    public void onCompleted() {

    }

    @Override
    public void onPrepared() {
        // progressRatio is reset to 0 when a video is prepared and set to 1 on reset, and otherwise
        // follows playback progress.
        progressRatio = 0;
    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onProgress(float progress, int playPosition) {
        // Same name as the Downloader overload below; this one takes a float and an int and only
        // stores them for the report sent on back press.
        this.progressRatio = progress;
        this.playPosition = playPosition;
    }

    @Override
    public void onReset() {
        // A reset is counted as full playback, so a report sent after it carries a ratio of 1.
        progressRatio = 1;
        videoTextureView.hideReplayButton();
    }

    @Override
    public void onResumed() {
        ToastUtil.showToastResDuration(this, R.string.play_video_error, Toast.LENGTH_SHORT);
    }
    //end VideoTextureView.VideoStateListener

    //ViewSwapAnimator.OnSwapListener
    @Override
    public void onExpand() {

    }

    @Override
    public void onShrink() {

    }

    private void toggleTransition() {
        // Taps that arrive during an animation are dropped rather than queued, so one swap
        // finishes before the next can start.
        if (!transitionHelper.isAnimating()) {
            transitionHelper.swap();
        }
    }

    @Override
    public void onSwap(View expandedView, View shrunkenView) {
        // When the video becomes the large view, the pager loses its scrolling and is raised above
        // it as the small view, and the title is hidden; the reverse case restores scrolling,
        // hides the video controls and raises the video.
        if (expandedView == videoTextureView) {
            ViewUtil.bringToFrontAndRefresh(videoControllerView);
            videoTextureView.showControls();
            imagePager.setPageScrollEnable(false);
            ViewUtil.bringToFrontAndRefresh(imagePager);
            titleBar.setTitleVisibility(View.GONE);
        } else if (expandedView == imagePager) {
            imagePager.setPageScrollEnable(true);
            videoTextureView.hideControls();
            ViewUtil.bringToFrontAndRefresh(videoTextureView);
            titleBar.setTitleVisibility(View.VISIBLE);
        }
    }
    //end ViewSwapAnimator.OnSwapListener

    /**
     * Listener when the input panel opens or closes.
     * 输入面板状态监听器
     */
    @Override
    public void onPanelStateChanged(boolean open) {
        // The comment list is shown, and follows new comments, only while the panel is open.
        commentVisible = open;
        findViewById(R.id.comment_layout).setVisibility(commentVisible ?
                View.VISIBLE : View.GONE);
        commentRecyclerView.setAutoScrollEnable(commentVisible);
    }

    /**
     * Listener for the send-button clicked in BottomInputPanel.
     * 发送按钮的监听器
     */
    @Override
    public void onSend(CharSequence inputContent) {
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(this);
        } else {
            // The send button stays disabled until commentCallback reports a result, so a second
            // tap cannot submit the same comment twice; the text is read from the panel, not from
            // the argument.
            inputPanel.setSendButtonEnabled(false);
            String comment = inputPanel.getInputContent().toString();
            CommentHelper.submitCommentWithPictures(postId, "jd", 0, comment, null, commentCallback);
        }
    }

    /**
     * onCommentSubmitted receives the result of the comment submit.
     */
    private CommentListener commentCallback = new DefaultCommentListener() {
        @Override
        public void onCommentSubmitted(PostComment comment, boolean success) {
            // A failure only re-enables the button and keeps the typed text; a success clears it,
            // closes the panel and appends the returned comment to the list.
            if (!success) {
                inputPanel.setSendButtonEnabled(true);
            } else {
                inputPanel.hideEmojiPanel();
                inputPanel.setText("");
                commentRecyclerView.addComment(comment);
            }
        }
    };

    public void onAgreeTipClick(View view) {
        // Also called from onLikeClick, so the first like tap counts as seeing the tip; the saved
        // flag stops bindViews from showing it again.
        agreeIdentifyTip.setVisibility(View.GONE);
        AppPreferences.saveAgreeIdentifyTip(true);
    }

    private void updateFollowButton() {
        // The profile's own user gets no follow button; otherwise its text, color and background
        // follow isFollowed.
        if (userProfile.id == AppPreferences.getCurrentUserId()) {
            followView.setVisibility(View.INVISIBLE);
        } else {
            followView.setText(getString(userProfile.isFollowed ? R.string.followed : R.string.follow_with_plus));
            followView.setTextColor(getResources().getColor(userProfile.isFollowed ? R.color.gray_88 : R.color.white));
            followView.setBackgroundResource(userProfile.isFollowed ? R.drawable.video_detail_followed_background : R.drawable.video_detail_follow_background);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.follow_view: {
                if (!LoginManager.isLoggedIn()) {
                    ActivityNavigator.openLogin(this);
                } else {
                    if (userProfile.isFollowed) {
                        unfollow(userProfile.id);
                    } else {
                        follow(userProfile.id);
                    }
                }
            }
            break;
            case R.id.user_photo: {
                ActivityNavigator.openUserHomepageById(this, userProfile.id);
            }
            break;
            case R.id.appreciate_button: {
                onAppreciateClick();
            }
            break;
            case R.id.origin_image_status: {
                // A download starts only when the label shows the offer text; while it shows a
                // percent or the done text, taps are ignored, so the same picture is not
                // downloaded twice.
                if (getString(R.string.view_origin_image).equals(originImageStatus.getText().toString())) {
                    MediaInfo mediaInfo = mediaInfos.get(currentPage);
                    downloadOriginImage(mediaInfo.path);
                }
            }
            break;
        }
        // Checked apart from the id switch because the video view is built in code. With controls
        // showing, a tap only hides the emoji panel when the input panel is closed; with controls
        // hidden, the video is the small view and a tap swaps it in.
        if (v == videoTextureView) {
            if (videoTextureView.isControlsVisible()) {
                if (!commentVisible) {
                    inputPanel.hideEmojiPanel();
                }
            } else {
                toggleTransition();
            }
        }
    }

    public void follow(int userId) {
        ApiClient.followTarget(userId, "us").enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                switch (ApiResponseUtil.checkResponse(response)) {
                    case 200:
                        //修改为当前主博主的状态
                        userProfile.isFollowed = !userProfile.isFollowed;
                        updateFollowButton();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
            }
        });
    }

    public void unfollow(int userId) {
        ApiClient.unfollowTarget(userId, "us").enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                switch (ApiResponseUtil.checkResponse(response)) {
                    case 200:
                        //修改为当前主博主的状态
                        userProfile.isFollowed = !userProfile.isFollowed;
                        updateFollowButton();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
            }
        });
    }

    private void onAppreciateClick() {
        // The author cannot appreciate their own post and gets a toast instead; anyone else goes
        // to the appreciate screen with the author's id, photo and nickname.
        if (resultDetail.user.id == AppPreferences.getCurrentUserId()) {
            ToastUtil.showToastRes(this, R.string.not_appreciate_self_content);
        } else {
            ActivityNavigator.openAppreciate(this, resultDetail.id, "jd",
                    new AppreciatedUserInfo(resultDetail.user.id, resultDetail.user.photo, resultDetail.user.nickname));
        }
    }

    private void downloadOriginImage(String imageUrl) {
        // The 1024-sized name is both what is fetched and the key the callbacks get back; the file
        // is saved under the picture's base name, which is what updatePageInfo checks with
        // cacheExists.
        String name = QiniuImageUtil.buildSizedImageName(imageUrl, 1024);
        String localName = QiniuImageUtil.getFileNameWithoutSuffix(imageUrl);
        String cachePath = PhotoFiles.getCachePath(localName);
        Downloader.download(name, cachePath, IdentifierVideoPlayActivity.this);
    }

    @Override
    public void onStart(String url) {
        // Starts at 0 percent so updatePageInfo shows "0%" if the user leaves this page and comes
        // back before any progress arrives.
        downloadProgress.put(url, 0);
        //update ui
        updateOriginProgress(url, 0);
    }

    @Override
    public void onProgress(String url, int progress) {
        downloadProgress.put(url, progress);
        //update ui
        updateOriginProgress(url, progress);
    }

    private void updateOriginProgress(String url, int progress) {
        MediaInfo mediaInfo = mediaInfos.get(currentPage);
        // The label is updated only when the current page shows the same picture, compared by file
        // name without suffix, so a download for another page does not overwrite it.
        if (mediaInfo.isPicture() && isSameImage(mediaInfo.path, url)) {
            originImageStatus.setText(progress + "%");
        }
    }

    @Override
    public void onSuccess(String url, File file) {
        downloadProgress.remove(url);
        //this is sample size picture
        String imageKey = QiniuImageUtil.buildSizedImageName(url, 750);
        int index = -1;
        for (int i = 0; i < mediaInfos.size(); i++) {
            if (mediaInfos.get(i).path.equals(imageKey)) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            View sampleSizePage = imageAdapter.getViewAt(index);
            // If the page's view still exists it is reloaded from the cached file; otherwise the
            // cached copy is picked up the next time the page is shown.
            if (sampleSizePage != null) {
                String localName = QiniuImageUtil.getFileNameWithoutSuffix(url);
                ZoomableDraweeView zoomableDraweeView = (ZoomableDraweeView) sampleSizePage.findViewById(R.id.zoomable_view);
                imageAdapter.loadImage(PhotoFiles.getCachePath(localName), zoomableDraweeView);
            }
        }
        //update ui
        MediaInfo mediaInfo = mediaInfos.get(currentPage);
        if (mediaInfo.isPicture() && isSameImage(mediaInfo.path, url)) {
            // The done text stays for 1000 ms, then the handler hides the label.
            originImageStatus.setText(R.string.done);
            //delay
            handler.sendEmptyMessageDelayed(hideMessageCode, 1000);
        }
    }

    @Override
    public void onFailure(String url) {
        downloadProgress.remove(url);
        MediaInfo mediaInfo = mediaInfos.get(currentPage);
        if (mediaInfo.isPicture() && isSameImage(mediaInfo.path, url)) {
            // Restoring the offer text lets the user tap to try again, since onClick only starts a
            // download when that text is shown.
            originImageStatus.setText(R.string.view_origin_image);
        }
    }

    private boolean isSameImage(String url1, String url2) {
        return QiniuImageUtil.getFileNameWithoutSuffix(url1).equals(QiniuImageUtil.getFileNameWithoutSuffix(url2));
    }
}
