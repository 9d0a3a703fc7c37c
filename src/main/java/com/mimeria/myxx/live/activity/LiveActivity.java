/*
 * Runs a live-stream screen. It reads a live id from the intent and fetches that live's record,
 * then adds a LiveFragment chosen by live type and admin flag. Depending on the record it shows a
 * reminder panel or an ended notice, or sets a stream URL on the player and starts it. Player
 * callbacks (onInfo, onError) switch the spinner, status text, reminder panel and the fragment's
 * chat entry. Fragment callbacks switch resolution or start a screen capture, whose result returns
 * through onActivityResult. A network monitor, started once a URL exists, pauses playback and asks
 * again when the connection moves to mobile data.
 */
package com.mimeria.myxx.live.activity;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mimeria.helper.NetworkUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.BaseActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.dialog.CustomDialog;
import com.mimeria.myxx.dialog.TextDialog;
import com.mimeria.myxx.live.chat.InputMethodLeakFixer;
import com.mimeria.myxx.live.chat.LiveEventListener;
import com.mimeria.myxx.live.chat.NetworkMonitor;
import com.mimeria.myxx.live.chat.NetworkType;
import com.mimeria.myxx.live.chat.ScreenCapture;
import com.mimeria.myxx.live.fragment.LiveFragment;
import com.mimeria.myxx.live.model.LiveModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.DateTimeUtils;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveActivity extends BaseActivity implements LiveEventListener,
        PLOnCompletionListener, PLOnErrorListener, PLOnInfoListener,
        PLOnPreparedListener, PLOnVideoSizeChangedListener {

    /**
     * Read from the intent in loadLiveModel, with Integer.MIN_VALUE when the extra is absent. It
     * is also handed to ScreenCapture in onClosed.
     */
    private int liveId;
    /**
     * Set only in the detail callback; each later state decision reads it.
     */
    private LiveModel liveModel;
    /**
     * Current stream URL. It stays null until loadPlayUrl runs, and while it is null both
     * startPlayback and onResume skip playback.
     */
    private String playUrl;

    @BindView(R.id.tv_live_status_tip)
    TextView mTvLiveStatusTip;

    @BindView(R.id.fl_content)
    FrameLayout mFlContent;

    @BindView(R.id.fl_background)
    FrameLayout mFlBackground;

    @BindView(R.id.pl_video_view)
    PLVideoView mPlVideoView;

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.fl_video)
    FrameLayout mFlVideo;

    @BindView(R.id.ll_live_tip)
    LinearLayout mLlLiveTip;

    @BindView(R.id.bt_live_tip)
    Button mBtLiveTip;

    @BindView(R.id.tv_live_date)
    TextView mTvLiveDate;

    private Call<ApiResponse<LiveModel>> liveCall;

    private NetworkMonitor networkMonitor;

    private CountDownTimer countDownTimer;
    private FragmentManager fragmentManager;
    private LiveFragment liveFragment;
    /**
     * Passed as the player's mediacodec option in configurePlayer, which runs once, so changing it
     * later has no effect on the current player.
     */
    private int mediaCodecMode = 2;
    private boolean autoPlay = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_live);
        ButterKnife.bind(this);

        // A stored content height overrides the video container's layout height; zero means none
        // was stored and the layout value is kept.
        int contentHeight = AppPreferences.getContentHeight();
        if (contentHeight != 0) {
            ViewGroup.LayoutParams lp = mFlVideo.getLayoutParams();
            lp.height = contentHeight;
            mFlVideo.setLayoutParams(lp);
        }

        fragmentManager = getFragmentManager();
        // A fragment restored by the framework after recreation is removed, so refreshLiveState
        // can add a fresh one built from the newly fetched model and only one LiveFragment carries
        // this tag.
        LiveFragment fragment = (LiveFragment) getFragmentManager().findFragmentByTag(
                LiveFragment.class.getSimpleName());
        if (fragment != null)
            fragmentManager.beginTransaction().remove(fragment).commit();

        // Options and listeners must be on the player before the detail callback sets a path and
        // starts playback.
        configurePlayer();
        loadLiveModel();
    }

    private void loadLiveModel() {
        liveId = getIntent().getIntExtra("live_model_id", Integer.MIN_VALUE);
        liveCall = ApiClient.getLiveDetail(liveId);
        liveCall.enqueue(new Callback<ApiResponse<LiveModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<LiveModel>> call, Response<ApiResponse<LiveModel>> response) {
                // Only 200 from ApiResponseUtil counts as success. Any other code goes to
                // onFailure with a null throwable, so both paths show the same toast and close the
                // screen.
                int rtn = ApiResponseUtil.checkResponse(response);

                if (rtn == 200) {
                    liveModel = response.body().getData();
                    // A successful response with no data is treated like a missing live: it toasts
                    // and closes.
                    if (liveModel == null) {
                        ToastUtil.showToastRes(LiveActivity.this, R.string.no_live);
                        finish();
                        return;
                    }
                    refreshLiveState();
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<LiveModel>> call, Throwable t) {
                // A call cancelled in onDestroy still reports failure; returning here keeps it
                // from toasting or finishing an activity that is already going away.
                if (call.isCanceled())
                    return;
                ToastUtil.showToastRes(LiveActivity.this, R.string.no_live);
                finish();
            }
        });
    }

    private void refreshLiveState() {
        // The fragment is created only on the first refresh; later calls reuse it instead of
        // adding a second one.
        if (liveFragment == null) {
            // Fragment types: 1/2 live admin/user, 3/4 special auction admin/user
            if (liveModel.live_type.equals("special_auction")) {
                if (liveModel.is_live_admin) {
                    liveFragment = LiveFragment.newInstance(3, liveModel);
                } else {
                    liveFragment = LiveFragment.newInstance(4, liveModel);
                }
            } else {
                if (liveModel.is_live_admin) {
                    liveFragment = LiveFragment.newInstance(1, liveModel);
                } else {
                    liveFragment = LiveFragment.newInstance(2, liveModel);
                }
            }
            // The response can arrive after the activity has saved its state, which a plain commit
            // would reject with an exception.
            fragmentManager.beginTransaction()
                    .add(R.id.fl_content, liveFragment, LiveFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }

        // A published live starting at least an hour (3,600,000 ms) away shows the reminder panel.
        // For example, a start 90 minutes ahead gives 5,400,000 ≥ 3,600,000 and shows the tip,
        // while 30 minutes ahead falls through to the stream branch.
        if (liveModel.status.equals("published")
                && liveModel.start_time - System.currentTimeMillis() >= 3600000L) {
            showLiveTip();
        } else if (liveModel.status.equals("end")) {
            // 该直播已经结束
            mTvLiveStatusTip.setVisibility(View.VISIBLE);
            mTvLiveStatusTip.setText(R.string.live_tip_end);
        } else {
            // Without pull URLs there is nothing to play, so the reminder panel stands in and the
            // fragment's chat entry is turned off.
            if (liveModel.pull_urls == null) {
                showLiveTip();
                if (liveFragment != null)
                    liveFragment.refreshChatEntry(false);
            } else {
                // The URL must be set before checkMobileAndPlay, because startPlayback does
                // nothing while playUrl is null. The monitor is created only on the first pass.
                loadPlayUrl();
                if (networkMonitor == null)
                    startNetworkMonitor();

                checkMobileAndPlay();
            }
        }
    }

    private void showLiveTip() {
        if (liveModel != null) {
            mLlLiveTip.setVisibility(View.VISIBLE);

            // Once a reminder is set the button is disabled, so onLiveTipClick cannot send a
            // second request.
            if (liveModel.reminded) {
                mBtLiveTip.setEnabled(false);
                mBtLiveTip.setText(getResources().getString(R.string.auction_alarm_set));
            } else {
                mBtLiveTip.setEnabled(true);
                mBtLiveTip.setText(getResources().getString(R.string.auction_alarm_not_set));
            }

            // The date text is replaced only when the formatter returns a non-empty string;
            // otherwise the layout's text stays.
            String date = DateTimeUtils.formatLiveDate(liveModel.start_time);
            if (!TextUtils.isEmpty(date))
                mTvLiveDate.setText(date);
        }
    }

    private void checkMobileAndPlay() {
        // On any network type other than Wi-Fi, a dialog asks whether to use mobile data.
        // Confirming starts playback, and cancelling dismisses the dialog and closes the activity.
        if (isMobileNetwork()) {
            TextDialog dialog = new TextDialog(this,
                    "当前处于移动网络，打开直播将会消耗流量，是否继续？",
                    "");
            dialog.setNegativeStyle(new CustomDialog.ButtonStyle(R.string.cancel, R.color.gray_39));
            dialog.setPositiveStyle(new CustomDialog.ButtonStyle(R.string.confirm, R.color.gray_39));
            dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        startPlayback();
                    } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                        dialog.dismiss();
                        finish();
                    }
                }
            });
            ToastUtil.showDialog(dialog);
        } else {
            startPlayback();
        }
    }

    private void startPlayback() {
        // It is skipped when already playing, so repeated onResume calls don't restart the stream.
        // The spinner stays visible until onInfo or onError hides it.
        if (mPlVideoView != null && !mPlVideoView.isPlaying()) {
            if (playUrl != null) {
                mProgressBar.setVisibility(View.VISIBLE);
                mPlVideoView.start();
            }
        }
    }

    private boolean isMobileNetwork() {
        // 1 is the Wi-Fi network type
        int netType = NetworkType.getNetworkType(this);
        return (netType != NetworkType.WIFI);
    }

    /**
     * Only the move to mobile data is acted on; Wi-Fi and disconnect events are left empty.
     */
    private void startNetworkMonitor() {
        networkMonitor = new NetworkMonitor(this);
        networkMonitor.setListener(new NetworkMonitor.NetworkListener() {
            @Override
            public void onWifiConnected() {
            }

            @Override
            public void onMobileConnected() {
                // Only an active stream is paused and asked about. Declining leaves it paused
                // without closing the activity.
                if (mPlVideoView != null && mPlVideoView.isPlaying()) {
                    mPlVideoView.pause();
                    TextDialog dialog = new TextDialog(LiveActivity.this, R.string.net_change_to_4g,
                            R.string.net_change_to_continue);
                    dialog.setNegativeStyle(new CustomDialog.ButtonStyle(R.string.cancel, R.color.gray_39));
                    dialog.setPositiveStyle(new CustomDialog.ButtonStyle(R.string.confirm, R.color.gray_39));

                    dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                startPlayback();
                            }
                        }
                    });
                    ToastUtil.showDialog(dialog);
                }
            }

            @Override
            public void onDisconnected() {
            }
        });
        networkMonitor.start();
    }

    /**
     * 点击直播提醒
     */
    private Call<ApiResponse<IdModel>> reminderCall;
    /**
     * True while a reminder request is in flight, so repeated taps send at most one request.
     */
    private boolean reminding;

    @OnClick(R.id.bt_live_tip)
    public void onLiveTipClick(View view) {
        if (liveModel != null && !liveModel.reminded && !reminding) {
            reminding = true;

            reminderCall = ApiClient.remindLive(liveModel.id);
            reminderCall.enqueue(new Callback<ApiResponse<IdModel>>() {
                @Override
                public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                    int rtn = ApiResponseUtil.checkResponse(response);

                    if (rtn == 200) {
                        // The model is updated as well, so a later showLiveTip draws the button as
                        // already set.
                        liveModel.reminded = true;
                        mBtLiveTip.setEnabled(false);
                        mBtLiveTip.setText(getResources().getString(R.string.auction_alarm_set));
                    }

                    // Cleared on both outcomes, so a non-200 response or a failure lets the user
                    // tap again.
                    reminding = false;
                }

                @Override
                public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {
                    reminding = false;
                }
            });
        }
    }

    /**
     * 播放器相关配置参数
     */
    private void configurePlayer() {
        mPlVideoView.setDisplayAspectRatio(2);

        // These options are applied once to the view; later setVideoPath calls reuse them.
        AVOptions options = new AVOptions();

        // the unit of timeout is ms
        options.setInteger("mediacodec", mediaCodecMode);
        options.setInteger("live-streaming", 1);
        options.setInteger("prefer-format", 3);
        options.setInteger("timeout", 1000);

        mPlVideoView.setAVOptions(options);
        mPlVideoView.setVolume(1.0f, 1.0f);
        // Set some listeners
        mPlVideoView.setOnPreparedListener(this);
        mPlVideoView.setOnInfoListener(this);
        mPlVideoView.setOnCompletionListener(this);
        mPlVideoView.setOnVideoSizeChangedListener(this);
        mPlVideoView.setOnErrorListener(this);
    }

    private void loadPlayUrl() {
        // Initial playback always uses the lud stream; onStateChanged can switch to another
        // variant later.
        playUrl = liveModel.pull_urls.lud.flv_url;
        mPlVideoView.setVideoPath(playUrl);
        mTvLiveStatusTip.setVisibility(View.GONE);
    }

    /**
     * True from a resolution change until onInfo reports the new stream rendering. While true,
     * error -2 only ends the switch and hides the spinner.
     */
    private boolean qualitySwitching;

    @Override
    public void onPrepared(int preparedTime) {
        Log.i("LiveActivity", "onPrepared, i = " + preparedTime);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public boolean onError(int errorCode) {
        Log.e("LiveActivity", "Error happened, errorCode = " + errorCode);
        // For -3 the chat entry is always turned off, and playback is stopped only when there is
        // no connection at all.
        switch (errorCode) {
            case -3:
                if (!NetworkUtils.isNetworkConnected(LiveActivity.this)) {
                    ToastUtil.showToastText(this, "网络已断开");
                    mPlVideoView.stopPlayback();
                }
                if (liveFragment != null)
                    liveFragment.refreshChatEntry(false);
                break;
            case -2:
                // Outside a resolution switch, the status tip depends on whether the live is still
                // published. The spinner and reminder panel are hidden in both cases.
                if (!qualitySwitching) {
                    if (liveModel.status.equals("published")) {
                        if (liveFragment != null)
                            liveFragment.refreshChatEntry(false);
                        mTvLiveStatusTip.setVisibility(View.VISIBLE);
                        mTvLiveStatusTip.setText(R.string.live_tip_not_start_improve);
                    } else {
                        mTvLiveStatusTip.setVisibility(View.VISIBLE);
                        mTvLiveStatusTip.setText(R.string.live_tip_pause);
                    }
                    mProgressBar.setVisibility(View.GONE);
                    mLlLiveTip.setVisibility(View.GONE);
                } else {
                    qualitySwitching = false;
                    mProgressBar.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onInfo(int what, int extra) {
        Log.i("LiveActivity", "OnInfo, what = " + what + ", extra = " + extra);

        // A what of 3, or any value above 10000, counts as the stream rendering. It ends a pending
        // quality switch, clears the spinner, tip and panel, and re-enables the chat entry.
        if (what == 3
                || what > 10000) {
            qualitySwitching = false;
            mTvLiveStatusTip.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mLlLiveTip.setVisibility(View.GONE);
            if (liveFragment != null)
                liveFragment.refreshChatEntry(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is muted rather than stopped, and onResume restores the volume.
        mPlVideoView.setVolume(0.0f, 0.0f);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback resumes only after a URL has been loaded, and the mobile-data check runs again
        // on each return to the screen.
        if (playUrl != null)
            checkMobileAndPlay();
        mPlVideoView.setVolume(1.0f, 1.0f);
    }

    @Override
    protected void onDestroy() {
        // Calls are cancelled first so their callbacks see isCanceled and skip work on a destroyed
        // activity.
        if (liveCall != null) {
            liveCall.cancel();
            liveCall = null;
        }

        if (reminderCall != null) {
            reminderCall.cancel();
            reminderCall = null;
        }

        if (mPlVideoView != null)
            mPlVideoView.stopPlayback();

        if (networkMonitor != null)
            networkMonitor.stop();

        InputMethodLeakFixer.clearInputMethodViews(LiveActivity.this);

        if (countDownTimer != null)
            countDownTimer.cancel();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open resolution panel; only when the panel is closed does it ask
        // whether to leave.
        if (liveFragment != null && liveFragment.isResolutionPanelShown())
            liveFragment.hideResolutionPanel();
        else
            confirmExit();
    }

    private void confirmExit() {
        TextDialog dialog = new TextDialog(this, "确定退出直播间?", "");
        dialog.setNegativeStyle(new CustomDialog.ButtonStyle(R.string.cancel, R.color.gray_39));
        dialog.setPositiveStyle(new CustomDialog.ButtonStyle(R.string.confirm, R.color.gray_39));
        dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    finish();
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    dialog.dismiss();
                }
            }
        });
        ToastUtil.showDialog(dialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        switch (requestCode) {
            // 1004 opens the order detail with the returned mall_order_id. 11 matches the request
            // code passed to startCapture in onClosed.
            case 1004:
                if (resultCode == RESULT_OK) {
                    ActivityNavigator.openOrderDetail(this, data.getStringExtra("mall_order_id"));
                }
                break;
            case 11:
                ScreenCapture.instance.setProjectionResult(resultCode, data);
                // Capture the screen after a short delay
                ToastUtil.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ScreenCapture.instance.captureScreen(getApplicationContext());
                    }
                }, 200L);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A down touch outside an open resolution panel closes the panel and is consumed, so it
        // never reaches the views beneath. The panel checks run only once the fragment reports its
        // activity created.
        if (liveFragment != null
                && liveFragment.isActivityCreated()
                && liveFragment.isResolutionPanelShown()
                && ev.getAction() == MotionEvent.ACTION_DOWN
                && !liveFragment.isTouchInResolutionPanel(ev)) {
            liveFragment.hideResolutionPanel();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onStateChanged(int state) {
        // Only lsd is checked before switching; without it the current stream is left as is.
        if (liveModel == null || liveModel.pull_urls == null
                || liveModel.pull_urls.lsd == null) {
            return;
        }

        // The current stream is stopped before a new path is set.
        mPlVideoView.stopPlayback();
        // state is the selected resolution
        switch (state) {
            // For example, 540 selects the lhd URL. Any value not listed leaves playUrl unchanged,
            // so the current stream is reloaded.
            case 360:
                playUrl = liveModel.pull_urls.lsd.flv_url;
                break;
            case 480:
                playUrl = liveModel.pull_urls.lld.flv_url;
                break;
            case 540:
                playUrl = liveModel.pull_urls.lhd.flv_url;
                break;
            case 720:
                playUrl = liveModel.pull_urls.lud.flv_url;
                break;
            default:
                break;
        }
        // Set before restarting, so a -2 error during the reload only ends the switch instead of
        // showing a status tip.
        qualitySwitching = true;
        mPlVideoView.setVideoPath(playUrl);
        startPlayback();
    }

    @Override
    public void onClosed() {
        // Capture starts only for an admin viewing a live owned by another user. Request code 11
        // routes the result to onActivityResult.
        if (liveModel.is_live_admin && AppPreferences.getCurrentUserId() != liveModel.user.id) {
            ScreenCapture.instance.startCapture(this, 11);
            ScreenCapture.instance.setLiveModelId(liveId);
        }
    }
}
