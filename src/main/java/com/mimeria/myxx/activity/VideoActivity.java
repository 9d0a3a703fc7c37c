/*
 * Plays one recorded video from the "video_uri" intent extra in a PLVideoView with a custom
 * controller bar. When a "live_model" extra is present, it also shows the host header and either
 * an auction panel or a related-product counter. onCreate reads the extras, chooses the overlay
 * from live_type, starts the Retrofit requests and then configures the player; playback itself
 * begins in onResume through startPlayback. startPlayback, pausePlayback and onCompletion share
 * needsReset and the progressHandler loop, which refreshes the remaining-time label and a 0–1000
 * seek bar every second. Seek bar drags are debounced through pendingSeek, and taps outside the
 * controller bar toggle play and pause.
 */
package com.mimeria.myxx.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;

import java.net.HttpURLConnection;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.helper.ToastUtil;
import com.mimeria.helper.ViewUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.auction.model.AuctionDetailModel;
import com.mimeria.myxx.auction.model.AuctionItemModel;
import com.mimeria.myxx.dialog.OperationMenuDialog;
import com.mimeria.myxx.live.dialog.ProductListDialog;
import com.mimeria.myxx.live.fragment.AudienceAuctionListDialogFragment;
import com.mimeria.myxx.live.model.LiveModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.share.model.ShareConfig;
import com.mimeria.myxx.share.model.ShareData;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.ShareDataFactory;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.widget.PLVideoView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoActivity extends BaseActivity implements PLOnCompletionListener {
    @BindView(R.id.iv_live_host_image)
    SimpleDraweeView mIvLiveHostImage;
    @BindView(R.id.tv_live_title)
    TextView mTvLiveTitle;
    @BindView(R.id.tv_view_count)
    TextView mTvViewCount;
    @BindView(R.id.iv_follow_host)
    ImageView mIvFollowHost;
    @BindView(R.id.ll_user)
    LinearLayout mLlUser;
    @BindView(R.id.iv_live_share)
    ImageView mIvLiveShare;
    @BindView(R.id.iv_live_close)
    ImageView mIvLiveClose;
    @BindView(R.id.iv_water_mark)
    ImageView mIvWaterMark;
    @BindView(R.id.ll_header)
    LinearLayout mLlHeader;
    @BindView(R.id.iv_video_play)
    ImageView mIvVideoPlay;
    @BindView(R.id.seek_bar_video_play)
    SeekBar mSeekBarVideoPlay;
    @BindView(R.id.tv_video_remain_time)
    TextView mTvVideoRemainTime;
    @BindView(R.id.ll_video_controller)
    LinearLayout mLlVideoController;
    @BindView(R.id.pl_video_view)
    PLVideoView mPlVideoView;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.iv_video_play_center)
    ImageView mIvVideoPlayCenter;
    @BindView(R.id.iv_video_replay)
    ImageView mIvVideoReplay;
    @BindView(R.id.iv_current_product_image)
    SimpleDraweeView mIvCurrentProductImage;
    @BindView(R.id.tv_bid_count)
    TextView mTvBidCount;
    @BindView(R.id.tv_bid_delay_count)
    TextView mTvBidDelayCount;
    @BindView(R.id.tv_count_down_time)
    TextView mTvCountDownTime;
    @BindView(R.id.btn_bid_price)
    Button mBtnBidPrice;
    @BindView(R.id.fl_bid_price)
    FrameLayout mFlBidPrice;
    @BindView(R.id.space_bid)
    Space mSpaceBid;
    @BindView(R.id.ll_bid_panel)
    LinearLayout mLlBidPanel;
    @BindView(R.id.tv_relate_product_num)
    TextView mTvRelateProductNum;
    @BindView(R.id.rl_relate_product)
    RelativeLayout mRlRelateProduct;
    /**
     * Path handed to the player both in setupPlayer and again in every resetPlayer call.
     */
    private String videoUri;
    private AudioManager audioManager;
    /**
     * Starts as the parcelable from the intent and is replaced by the server copy once
     * getLiveDetail answers; null means a plain video with no live decorations.
     */
    private LiveModel liveModel;
    private Call<ApiResponse<LiveModel>> liveCall;
    /**
     * True before the first start and after each completion, so the next startPlayback reloads the
     * path and rewinds the controls instead of resuming.
     */
    private boolean needsReset = true;
    /**
     * Passed unchanged as the "mediacodec" AVOptions value in setupPlayer.
     */
    private int mediaCodecMode = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, or the @BindView fields would stay null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        ButterKnife.bind(this);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Must run before loadLiveData and setupPlayer, which both branch on liveModel and use
        // videoUri.
        readIntentExtras();
        loadLiveData();
        setupPlayer();
    }

    private void loadLiveData() {
        //正常直播
        if (liveModel != null) {
            mLlUser.setVisibility(View.VISIBLE);
            mIvLiveShare.setVisibility(View.VISIBLE);
            mIvLiveClose.setVisibility(View.VISIBLE);
            mIvWaterMark.setVisibility(View.VISIBLE);
            // Only "special_auction" shows the bid panel and "other" shows the product counter;
            // every other type hides both.
            if (liveModel.live_type.equals("special_auction")) {//专场直播
                mRlRelateProduct.setVisibility(View.GONE);
                mLlBidPanel.setVisibility(View.VISIBLE);
                loadAuctionInfo(liveModel.special_id);
            } else if (liveModel.live_type.equals("other")) {//其它
                mRlRelateProduct.setVisibility(View.VISIBLE);
                mLlBidPanel.setVisibility(View.GONE);
                loadRelateProductCount(liveModel.id);
            } else {//普通直播
                mRlRelateProduct.setVisibility(View.GONE);
                mLlBidPanel.setVisibility(View.GONE);
            }
            //获取直播间详情
            liveCall = ApiClient.getLiveDetail(liveModel.id);
            // The first branch's panels are set right away, but the header is bound only after
            // this request returns, so host name and photo stay empty until then.
            liveCall.enqueue(new Callback<ApiResponse<LiveModel>>() {
                @Override
                public void onResponse(Call<ApiResponse<LiveModel>> call, Response<ApiResponse<LiveModel>> response) {
                    if (ApiResponseUtil.checkResponse(response) == HttpURLConnection.HTTP_OK) {
                        liveModel = response.body().getData();
                        // An OK response carrying no data counts as a missing room: a toast is
                        // shown and the screen closes.
                        if (liveModel == null) {
                            ToastUtil.showToastRes(VideoActivity.this, R.string.no_live);
                            finish();
                        } else {
                            bindHostInfo();
                        }
                    } else {
                        // Non-OK responses go to the same empty onFailure, so the header simply
                        // stays unbound.
                        onFailure(call, null);
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse<LiveModel>> call, Throwable t) {
                }
            });

        } else {//无直播信息
            mLlUser.setVisibility(View.GONE);
            mIvLiveShare.setVisibility(View.GONE);
            // The close button is the only header control kept without a live model.
            mIvLiveClose.setVisibility(View.VISIBLE);
            mIvWaterMark.setVisibility(View.GONE);
            mRlRelateProduct.setVisibility(View.GONE);
            mLlBidPanel.setVisibility(View.GONE);
        }
    }

    private void bindHostInfo() {
        // The photo goes through the 480 thumbnail path helper before Fresco loads it.
        FrescoUtil.loadImage(mIvLiveHostImage, Uri.parse(QiniuImageUtil.getThumbnail480Path(liveModel.user.photo)));
        mTvLiveTitle.setText(liveModel.user.nickname);
        mTvViewCount.setText(String.valueOf(liveModel.join_count));

        updateFollowButton(liveModel.user.isFollowed);
    }

    private void updateFollowButton(boolean followed) {
        // Viewers who are the host see no follow button at all; for others the icon shows the
        // opposite action, unfollow when already following.
        if (AppPreferences.getCurrentUserId() == liveModel.user.id) {
            mIvFollowHost.setVisibility(View.GONE);
        } else {
            mIvFollowHost.setVisibility(View.VISIBLE);
            if (followed) {
                mIvFollowHost.setImageResource(R.drawable.live_unfollow);
            } else {
                mIvFollowHost.setImageResource(R.drawable.live_follow);
            }
        }
    }

    @OnClick(R.id.iv_follow_host)
    public void onFollowClick() {
        // Not logged in sends the user to login and changes nothing; the tap must be repeated
        // afterwards.
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(this);
            return;
        }

        // The local isFollowed flag and the icon change only after an OK reply, so a failed call
        // leaves both as they were.
        if (liveModel.user.isFollowed) {
            ApiClient.unfollowUser(liveModel.user.id, "us").enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    if (ApiResponseUtil.checkResponse(response) == HttpURLConnection.HTTP_OK) {
                        liveModel.user.isFollowed = false;
                        updateFollowButton(false);
                    } else {
                        onFailure(call, null);
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                }
            });
        } else {
            ApiClient.followUser(liveModel.user.id, "us").enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    if (ApiResponseUtil.checkResponse(response) == HttpURLConnection.HTTP_OK) {
                        liveModel.user.isFollowed = true;
                        updateFollowButton(true);
                    } else {
                        onFailure(call, null);
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                }
            });
        }
    }

    //直播，专场拍卖
    private AuctionItemModel auctionInfo;
    /**
     * Detail of the last auction in auctionInfo, shown by showCurrentAuction.
     */
    private AuctionDetailModel auctionDetail;
    /**
     * First link of a chain: special auction, then its last auction, then that auction's detail,
     * then the panel.
     */
    private void loadAuctionInfo(int speId) {
        ApiClient.getSpecialAuction(speId).enqueue(new Callback<ApiResponse<AuctionItemModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<AuctionItemModel>> call, Response<ApiResponse<AuctionItemModel>> response) {
                // This status is checked on the raw body before checkResponse; it hides the bid
                // panel and ends the chain.
                if (response.body() != null && response.body().getStatus() == 2423) {
                    mLlBidPanel.setVisibility(View.GONE);
                } else if (ApiResponseUtil.checkResponse(response) == HttpURLConnection.HTTP_OK) {
                    auctionInfo = response.body().getData();
                    loadLatestAuction();
                } else {
                        onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<AuctionItemModel>> call, Throwable t) {
            }
        });
    }
    private void loadLatestAuction(){
        // An empty or missing list stops the chain, leaving the bid panel with its layout
        // defaults.
        if (auctionInfo.auctions == null || auctionInfo.auctions.size() == 0) {
            return;
        }
        // Only the last entry is loaded; with three auctions, index 2 is used.
        loadAuctionDetail(auctionInfo.auctions.get(auctionInfo.auctions.size() - 1).auctionId);
    }
    private void loadAuctionDetail(int auctionId) {
        ApiClient.getAuctionDetail(auctionId).enqueue(new Callback<ApiResponse<AuctionDetailModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<AuctionDetailModel>> call, Response<ApiResponse<AuctionDetailModel>> response) {
                if (ApiResponseUtil.checkResponse(response) == HttpURLConnection.HTTP_OK) {
                    auctionDetail = response.body().getData();
                    showCurrentAuction();
                } else {
                        onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<AuctionDetailModel>> call, Throwable t) {
            }
        });
    }
    private void showCurrentAuction() {
        // The count label is hidden for zero bids; 4 bids shows "出价：4次".
        if (auctionDetail.bidCount > 0) {
            mTvBidCount.setVisibility(View.VISIBLE);
            mTvBidCount.setText("出价：" + auctionDetail.bidCount + "次");
        } else {
            mTvBidCount.setVisibility(View.GONE);
        }
        // Needs at least one picture on the product, as index 0 is read without a check.
        FrescoUtil.loadImage(mIvCurrentProductImage, Uri.parse(QiniuImageUtil.getThumbnail750Path(auctionDetail.product.pictures.get(0))));

        // The panel always shows the end time and a disabled "已结束" button, whatever the auction
        // state.
        mTvBidDelayCount.setText("结束时间");
        mTvCountDownTime.setText(DateTimeUtils.formatTime(auctionDetail.endTime));
        mBtnBidPrice.setBackgroundColor(getResources().getColor(R.color.live_not_start_or_end));
        mBtnBidPrice.setTextColor(getResources().getColor(R.color.live_not_start_or_end_text));
        mBtnBidPrice.setText("已结束");
        mBtnBidPrice.setEnabled(false);
    }
    //其它直播
    private void loadRelateProductCount(int liveId) {
        ApiClient.getLiveProductTimeline(liveId).enqueue(new Callback<ApiResponse<ProductTimelineInfo>>() {
            @Override
            public void onResponse(Call<ApiResponse<ProductTimelineInfo>> call, Response<ApiResponse<ProductTimelineInfo>> response) {
                if (ApiResponseUtil.checkResponse(response) == HttpURLConnection.HTTP_OK) {
                    ProductTimelineInfo info = response.body().getData();
                    // A null products list shows 0, so the counter shows a number whenever the
                    // request succeeds.
                    if(info.products != null){
                        mTvRelateProductNum.setText(String.valueOf(info.products.size()));
                    }else{
                        mTvRelateProductNum.setText(String.valueOf(0));
                    }
                } else {
                        onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<ProductTimelineInfo>> call, Throwable t) {
            }
        });
    }

    @OnClick(R.id.iv_live_close)
    public void onCloseClick() {
        finish();
    }

    @OnClick(R.id.iv_live_share)
    public void onShareClick() {
        // Nothing is shown when the factory returns null.
        ShareData shareData = ShareDataFactory.liveModelShare(liveModel);
        if (shareData != null) {
            ToastUtil.showDialog(new OperationMenuDialog(this,
                    shareData,
                    new ShareConfig()));
        }
    }

    @OnClick(R.id.tv_relate_product_num)
    public void relateProductClick() {
        ProductListDialog mProductListDialog = new ProductListDialog(this);
        // The first argument is passed as false here.
        mProductListDialog.setLiveData(false, liveModel);
        ToastUtil.showDialog(mProductListDialog);
    }

    @OnClick(R.id.btn_bid_price)
    public void lookAuctionDetail() {
        if (auctionInfo == null || auctionInfo.auctions == null || auctionInfo.auctions.size() == 0) {
            return;
        }
        // The dialog gets the index of the last auction, matching the one loaded by
        // loadLatestAuction, plus the special's auctionId.
        AudienceAuctionListDialogFragment mAudienceAuctionListDialogFragment = AudienceAuctionListDialogFragment.newInstance(auctionInfo.auctions.size() - 1, auctionInfo.auctionId);
        Dialog dialog = mAudienceAuctionListDialogFragment.getDialog();
        // Shows the fragment only when it has no dialog yet or its dialog is not showing.
        if (dialog == null || !dialog.isShowing()) {
            mAudienceAuctionListDialogFragment.show(getSupportFragmentManager(), "audience_auction");
        }
    }

    private void setupPlayer() {
        if(liveModel == null){
            // Aspect ratio mode 1 is used without a live model and 2 with one.
            mPlVideoView.setDisplayAspectRatio(1);
        }else{
            mPlVideoView.setDisplayAspectRatio(2);
        }
        AVOptions options = new AVOptions();
        options.setInteger("mediacodec", mediaCodecMode);
        // live-streaming 0 tells the player to treat the source as on-demand, which is what allows
        // duration and seekTo.
        options.setInteger("live-streaming", 0);
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("log-level", 5);

        mPlVideoView.setAVOptions(options);

         mPlVideoView.setVolume(1.0F, 1.0F);

        // This first path is loaded here, but the first startPlayback still runs resetPlayer
        // because needsReset starts true.
        mPlVideoView.setVideoPath(videoUri);
        // The player toggles mProgressBar while buffering.
        mPlVideoView.setBufferingIndicator(mProgressBar);
        // onCompletion below then drives the replay state.
        mPlVideoView.setOnCompletionListener(this);
        mSeekBarVideoPlay.setOnSeekBarChangeListener(seekBarListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            // For request code 1004 with RESULT_OK, the returned "mall_order_id" extra opens the
            // order detail screen.
            case 1004: {
                if(resultCode == RESULT_OK){
                    ActivityNavigator.openOrderDetail(this, data.getStringExtra("mall_order_id"));
                }
                break;
            }
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        videoUri = intent.getStringExtra("video_uri");
        liveModel = intent.getParcelableExtra("live_model");
        // Without a video path there is nothing to play, so the screen is asked to close.
        if (TextUtils.isEmpty(videoUri)) {
            finish();
        }
    }

    /**
     * Declared final with a constant value so it can serve as a switch case label in the handler.
     */
    private final int updateMessageWhat = 1;
    /**
     * Created during construction on the main thread, so messages run there and may touch views;
     * each update message re-posts itself one second later, forming the refresh loop.
     */
    private final Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case updateMessageWhat:
                    updateRemainTime();
                    // While the user drags the seek bar the loop stops re-posting;
                    // onStopTrackingTouch sends a new message to restart it.
                    if (!isSeeking) {
                        sendEmptyMessageDelayed(updateMessageWhat, 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Holds the last scheduled seek so a newer drag position can cancel it through
     * removeCallbacks.
     */
    private Runnable pendingSeek;
    /**
     * Built lazily on the first touch outside the controller bar.
     */
    private GestureDetector gestureDetector;
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // 点击屏幕触发播放暂停
            if (mPlVideoView != null && mPlVideoView.isPlaying()) {
                pausePlayback();
            } else {
                startPlayback();
            }
            return true;
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        // 触摸点不在控制栏内时交给手势检测处理单击
        if (ViewUtil.isTouchInView(mLlVideoController, ev)) {
            result = super.onTouchEvent(ev);
        } else {
            if (gestureDetector == null) {
                gestureDetector = new GestureDetector(this, gestureListener);
            }
            gestureDetector.onTouchEvent(ev);
            result = true;
        }
        return result;
    }

    /**
     * 更新剩余时间。
     */
    private void updateRemainTime() {
        // 获取当前播放的位置。
        long position = mPlVideoView.getCurrentPosition();
        long duration = mPlVideoView.getDuration();
        // A negative remainder, such as when the duration is not yet known, leaves the label and
        // bar unchanged.
        if (duration - position >= 0) {
            long remainTime = duration - position;
            // Milliseconds become whole seconds, then split; for 125000 and 20000 the remainder
            // 105000 gives 105 s, so minutes 1 and seconds 45.
            remainTime /= 1000;
            int seconds = (int) (remainTime % 60);
            int minutes = (int) (remainTime / 60);
            StringBuilder builder = new StringBuilder();
            // Minutes are omitted below one minute, so 45 seconds reads 45" and 105 seconds reads
            // 1'45".
            if (minutes != 0) {
                builder.append(String.valueOf(minutes)).append("\'");
            }
            builder.append(String.valueOf(seconds)).append("\"");
            mTvVideoRemainTime.setText(builder);
            if (mSeekBarVideoPlay != null) {
                // Guards the division; at position 20000 of 125000 the bar gets 1000*20000/125000
                // = 160 out of 1000.
                if (duration > 0) {
                    // 更新进度条。
                    long pos = 1000L * position / duration;
                    mSeekBarVideoPlay.setProgress((int) pos);
                }
            }
        }
    }

    private boolean isSeeking;
    /**
     * Gates the debounced seek and the mute during drags; the unmute on release runs regardless.
     */
    private boolean isSeekEnabled = true;
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // Only user drags seek; calls to setProgress from updateRemainTime also land here but
            // are ignored.
            if (fromUser && mPlVideoView != null) {
                long duration = mPlVideoView.getDuration();
                // Maps the 0–1000 bar back to milliseconds: progress 400 of a 125000 duration
                // seeks to 50000.
                final long newposition = duration * progress / 1000L;
                if (isSeekEnabled) {

                    progressHandler.removeCallbacks(pendingSeek);
                    pendingSeek = () -> mPlVideoView.seekTo(newposition);

                    // 加延迟的目的是防止频繁拖动进度导致过多的seek和卡顿。如果用户停止拖动，200ms之后可以seek到指定位置；
                    // 如果用户仍然在拖动，之前的所有seek都会被removeCallbacks掉。
                    progressHandler.postDelayed(pendingSeek, 200);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            isSeeking = true;
            if (isSeekEnabled) {
                // 拖动进度条期间静音
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            isSeeking = false;
            // Restarts the progress loop at once; startPlayback below then resumes the video if it
            // is paused.
            progressHandler.sendEmptyMessage(updateMessageWhat);
            // Unmutes the stream that onStartTrackingTouch muted.
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            startPlayback();
        }
    };


    private void startPlayback() {
        // Calling this while already playing does nothing, so repeated taps or onResume cannot
        // stack loops.
        if (mPlVideoView != null && !mPlVideoView.isPlaying()) {
            if (needsReset) {
                needsReset = false;
                // The flag is cleared first so this reload happens once per start-up or
                // completion.
                resetPlayer();
            }
            mPlVideoView.start();
            updatePlayButton(true);
            // Starts the refresh loop; pausePlayback and onCompletion remove its pending messages.
            progressHandler.sendEmptyMessageDelayed(updateMessageWhat, 1000);
        }
    }

    private void pausePlayback() {
        // Does nothing when not playing, so onPause after completion leaves the replay state
        // intact.
        if (mPlVideoView != null && mPlVideoView.isPlaying()) {
            mPlVideoView.pause();
            updatePlayButton(false);
            progressHandler.removeMessages(updateMessageWhat);
        }
    }

    /**
     * 更新播放按钮的状态。
     *
     * @param isPlaying 播放器当前是否处于播放中。
     */
    private void updatePlayButton(boolean isPlaying) {
        // The centre play icon is shown only while paused and hidden during playback.
        if (isPlaying) {
            mIvVideoPlay.setImageResource(R.drawable.video_pause);
            mIvVideoPlayCenter.setVisibility(View.GONE);
        } else {
            mIvVideoPlay.setImageResource(R.drawable.video_play);
            mIvVideoPlayCenter.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first call also performs the initial reset and start.
        startPlayback();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausePlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending update messages are removed so the loop cannot touch the view after the player
        // stops.
        progressHandler.removeMessages(updateMessageWhat);
        if (mPlVideoView != null) {
            mPlVideoView.stopPlayback();
        }
    }

    @Override
    public void onCompletion() {
        Log.i("VideoActivity", "Play Completed !");
        // Stops the loop and pins the bar to its end, 1000, before showing the replay icon.
        progressHandler.removeMessages(updateMessageWhat);
        mSeekBarVideoPlay.setProgress(1000);
        mIvVideoPlayCenter.setVisibility(View.GONE);
        mIvVideoReplay.setVisibility(View.VISIBLE);
        mIvVideoReplay.setImageResource(R.drawable.video_replay_icon);
        mIvVideoPlay.setImageResource(R.drawable.video_play);
        // Makes the next start reload from the beginning instead of resuming at the end.
        needsReset = true;
    }

    @OnClick({R.id.iv_video_play, R.id.iv_video_replay, R.id.iv_video_play_center})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_video_replay:
                startPlayback();
                break;
            case R.id.iv_video_play:
                // The small button toggles, while replay and the centre icon only ever start
                // playback.
                if (mPlVideoView != null && mPlVideoView.isPlaying()) {
                    pausePlayback();
                } else {
                    startPlayback();
                }
                break;
            case R.id.iv_video_play_center:
                startPlayback();
                break;
            default:
                break;
        }
    }

    private void resetPlayer() {
        // Stopping and setting the path again puts playback back at the start of the source.
        mPlVideoView.stopPlayback();
        mPlVideoView.setVideoPath(videoUri);
        mIvVideoPlay.setImageResource(R.drawable.video_play);
        mIvVideoPlayCenter.setVisibility(View.GONE);
        mIvVideoReplay.setVisibility(View.GONE);
        mSeekBarVideoPlay.setProgress(0);
        // Fixes the bar range at 1000 steps, the scale used by updateRemainTime, onProgressChanged
        // and onCompletion.
        mSeekBarVideoPlay.setMax(1000);
    }

}
