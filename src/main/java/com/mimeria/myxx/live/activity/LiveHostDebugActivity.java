/*
 * Runs the host side of a live broadcast: it checks the launch extras, sets up a camera pusher
 * whose profile depends on the scene, shows a camera preview, and then streams to a push URL
 * fetched from the live-detail API. The order matters. onCreate initialises the pusher before
 * bindViews registers the surface callback, so the preview can only start on an initialised
 * pusher. The preview itself waits, retrying every defaultDelay ms, until permissionsGranted is
 * true. pushUrl and liveFragment stay null until loadLiveModel succeeds. The start button then
 * begins pushing and adds the fragment. Pusher listeners, touch detectors, and a connectivity
 * receiver handle focus, zoom, reconnects, and the network-lost tip while streaming.
 */
package com.mimeria.myxx.live.activity;

import android.Manifest;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alivc.live.pusher.AlivcAudioChannelEnum;
import com.alivc.live.pusher.AlivcAudioSampleRateEnum;
import com.alivc.live.pusher.AlivcEncodeModeEnum;
import com.alivc.live.pusher.AlivcFpsEnum;
import com.alivc.live.pusher.AlivcLivePushCameraTypeEnum;
import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcLivePushConstants;
import com.alivc.live.pusher.AlivcLivePushError;
import com.alivc.live.pusher.AlivcLivePushErrorListener;
import com.alivc.live.pusher.AlivcLivePushInfoListener;
import com.alivc.live.pusher.AlivcLivePushNetworkListener;
import com.alivc.live.pusher.AlivcLivePusher;
import com.alivc.live.pusher.AlivcResolutionEnum;
import com.alivc.live.pusher.AlivcVideoEncodeGopEnum;
import com.alivc.live.pusher.SurfaceStatus;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jakewharton.rxbinding2.view.RxView;
import com.mimeria.helper.ToastUtil;
import com.mimeria.helper.ViewUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.BaseActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.dialog.CustomDialog;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.dialog.TextDialog;
import com.mimeria.myxx.live.chat.LiveEventListener;
import com.mimeria.myxx.live.chat.NetworkType;
import com.mimeria.myxx.live.chat.ScreenCapture;
import com.mimeria.myxx.live.fragment.CaptureImageProductDialogFragment;
import com.mimeria.myxx.live.fragment.LiveFragment;
import com.mimeria.myxx.live.model.LiveModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.AppPreferences;
import com.tbruyelle.rxpermissions2.RxPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import io.reactivex.functions.Consumer;

/**
 * Host broadcast screen. It is its own click listener for the camera controls, receives
 * LiveEventListener callbacks from the live overlay, and receives publish callbacks from the
 * product capture dialog.
 */
public class LiveHostDebugActivity extends BaseActivity implements View.OnClickListener, LiveEventListener, CaptureImageProductDialogFragment.OnPublishListener {
//--------------------------------------------------------------------------------------------------------------------------------
//    Variables
//--------------------------------------------------------------------------------------------------------------------------------

    // Parameters
    private static final String requiredPermissions[] = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    /**
     * Filled by hasValidIntent. Integer.MIN_VALUE is the sentinel for a missing extra, so any real
     * id, including 0 or a negative one, is accepted.
     */
    private int liveModelId;
    /**
     * Only the exact value "indoor" selects the 540P profile in onCreate; every other non-empty
     * value gets the 360P profile.
     */
    private String liveScene;

    // UI Widgets
    private SurfaceView previewSurface;
    private TextView resolutionText;
    private ImageView beautyButton, cameraMirrorButton, closeButton;
    private TextView startButton;
    private RelativeLayout debugLayout;

    private TextView tipText;

    /**
     * Container of the camera preview; bindViews may override its height with a stored content
     * height.
     */
    private FrameLayout previewLayout;
    private LoadingDialog loadingDialog;
    /**
     * Null until the live details load. It is added to R.id.fl_content only once pushing starts,
     * which is why the push callbacks check it for null.
     */
    private LiveFragment liveFragment;
    private FragmentManager fragmentManager;
    /**
     * Reconnect prompt, built on first use and reused for every later reconnect failure or
     * timeout.
     */
    private TextDialog confirmDialog;

    /**
     * Milliseconds between startPreview retries while camera and audio permissions are still
     * pending.
     */
    private final int defaultDelay = 100;

    // Live fields
    private LiveModel liveModel;

    // AliPush
    private boolean permissionsGranted = false;
    /**
     * Built and passed to pusher.init in onCreate. The resolution panel later writes new
     * resolution and bitrate values into this same object.
     */
    private AlivcLivePushConfig pushConfig;
    /**
     * Created in onCreate and set back to null in onDestroy, so callbacks that arrive late skip
     * their work through their null checks.
     */
    private AlivcLivePusher pusher = null;
    /**
     * Stays null until the live detail request succeeds and prepareLiveFragment copies push_url
     * from the model.
     */
    private String pushUrl = null;
    /**
     * Last network type seen. ConnectivityReceiver compares against it so that it reconnects only
     * when the type actually changes.
     */
    private int networkType = NetworkType.NONE;
    /**
     * Registered at the end of onCreate and unregistered in onDestroy. The null check there covers
     * the early finish for a bad intent.
     */
    private ConnectivityReceiver connectivityReceiver;
    /**
     * Both detectors are fed by onTouchEvent; they are built in onCreate and released in
     * onDestroy.
     */
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;


//--------------------------------------------------------------------------------------------------------------------------------
//    UI Callback
//--------------------------------------------------------------------------------------------------------------------------------

    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        // Only the first surface creation starts the preview. A surface that comes back after
        // being destroyed is just marked RECREATED, and the pusher is resumed through onResume
        // instead.
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (surfaceStatus == SurfaceStatus.UNINITED) {
                surfaceStatus = SurfaceStatus.CREATED;
                startPreview();
            } else if (surfaceStatus == SurfaceStatus.DESTROYED) {
                surfaceStatus = SurfaceStatus.RECREATED;
            }
        }

        // Any size or format change overwrites the status. A later destroy/create pair therefore
        // still goes DESTROYED then RECREATED, and never UNINITED again.
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            surfaceStatus = SurfaceStatus.CHANGED;
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            surfaceStatus = SurfaceStatus.DESTROYED;
        }
    };

    /**
     * Accumulated as a float but passed to setZoom truncated to an int. It is clamped below at 1
     * and above at pusher.getMaxZoom().
     */
    private float zoomLevel = 1;
    // add Gesture detector
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        // Converts the tap into fractions of the preview size for the focus call. For example, a
        // tap at (540, 960) on a 1080x1920 surface gives (0.5, 0.5). The size check avoids
        // dividing by zero before the surface is laid out.
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (previewSurface.getWidth() > 0 && previewSurface.getHeight() > 0) {
                float rawX = e.getX() / previewSurface.getWidth();
                float rawY = e.getY() / previewSurface.getHeight();
                try {
                    // An IllegalStateException here, thrown when the pusher cannot focus in its
                    // current state, is swallowed and the tap is ignored.
                    pusher.focusCameraAtAdjustedPoint(rawX, rawY, true);
                } catch (IllegalStateException e1) {
                }
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    };

    /**
     * Only touches that no child view consumed reach here. Each one is given to both detectors, so
     * a pinch and a tap can be recognised from the same stream.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return false;
    }

    // add scale detector
    private ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
        // Each scale event moves the zoom by a fixed step rather than by the factor. Spreading
        // adds 0.5 and pinching subtracts 2. Because false is returned, the detector keeps its
        // earlier span, so the factor stays on one side of 1 for the whole gesture. Example:
        // starting at 1, three spread events give 2.5 and setZoom(2); one pinch event then gives
        // 0.5, which is clamped to 1.
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (detector.getScaleFactor() > 1) {
                zoomLevel = zoomLevel + 0.5f;
            } else {
                zoomLevel = zoomLevel - 2;
            }
            if (zoomLevel <= 1) {
                zoomLevel = 1;
            }
            try {
                // getMaxZoom and setZoom can throw IllegalStateException if the pusher is not
                // previewing; the try block makes the gesture a no-op in that case.
                if (zoomLevel >= pusher.getMaxZoom()) {
                    zoomLevel = pusher.getMaxZoom();
                }
                pusher.setZoom(((int) zoomLevel));
            } catch (IllegalStateException e) {
            }
            return false;
        }

        // Returning true lets the detector go on to deliver onScale for this gesture.
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    };

    /**
     * Nothing in this class changes it, so onResume and startPreview always take the async path.
     */
    private boolean asyncPreview = true;

    /**
     * Tracks the preview surface lifecycle so that startPreview runs only on the first
     * surfaceCreated.
     */
    private SurfaceStatus surfaceStatus = SurfaceStatus.UNINITED;

    /**
     * 监听推流状态回调
     */
    AlivcLivePushInfoListener pushInfoListener = new AlivcLivePushInfoListener() {
        @Override
        public void onPreviewStarted(AlivcLivePusher pusher) {

        }

        @Override
        public void onPreviewStoped(AlivcLivePusher pusher) {

        }

        // Shows the chat icon as active once the stream is really live. The fragment may not exist
        // yet, hence the null check.
        @Override
        public void onPushStarted(AlivcLivePusher pusher) {
            if (liveFragment != null) {
                liveFragment.updateChatIcon(true);
            }
        }

        @Override
        public void onPushPauesed(AlivcLivePusher pusher) {

        }

        @Override
        public void onPushResumed(AlivcLivePusher pusher) {

        }

        // Sets the chat icon back when the stream stops.
        @Override
        public void onPushStoped(AlivcLivePusher pusher) {
            if (liveFragment != null) {
                liveFragment.updateChatIcon(false);
            }
        }

        @Override
        public void onPushRestarted(AlivcLivePusher pusher) {

        }

        @Override
        public void onFirstFramePreviewed(AlivcLivePusher pusher) {

        }

        @Override
        public void onDropFrame(AlivcLivePusher pusher, int countBefore, int countAfter) {

        }

        @Override
        public void onAdjustBitRate(AlivcLivePusher pusher, int currentBitrate, int targetBitrate) {

        }

        @Override
        public void onAdjustFps(AlivcLivePusher pusher, int currentFps, int targetFps) {

        }
    };

    /**
     * A system error from the pusher closes the screen. SDK errors are ignored here.
     */
    AlivcLivePushErrorListener pushErrorListener = new AlivcLivePushErrorListener() {
        @Override
        public void onSystemError(AlivcLivePusher pusher, AlivcLivePushError error) {
            finish();
        }

        @Override
        public void onSDKError(AlivcLivePusher pusher, AlivcLivePushError error) {

        }
    };

    AlivcLivePushNetworkListener pushNetworkListener = new AlivcLivePushNetworkListener() {
        // Only warns the host; the stream keeps going and the pusher handles recovery.
        @Override
        public void onNetworkPoor(AlivcLivePusher pusher) {

            ToastUtil.showToastText(LiveHostDebugActivity.this, "网络质量差，请检查网络设置");
        }

        @Override
        public void onNetworkRecovery(AlivcLivePusher pusher) {

        }

        @Override
        public void onReconnectStart(AlivcLivePusher pusher) {

        }

        // The dialog is shown through ToastUtil.runOnMainThread so it is built on the UI thread
        // whatever thread delivers this callback.
        @Override
        public void onReconnectFail(AlivcLivePusher pusher) {
            ToastUtil.runOnMainThread(() -> showReconnectDialog());

        }

        @Override
        public void onReconnectSucceed(AlivcLivePusher pusher) {

        }

        // A send timeout gets the same reconnect prompt as a failed reconnect.
        @Override
        public void onSendDataTimeout(AlivcLivePusher pusher) {
            ToastUtil.runOnMainThread(() -> showReconnectDialog());

        }

        @Override
        public void onConnectFail(AlivcLivePusher pusher) {

        }
    };

    private LinearLayout resolutionLayout;
    private TextView resolution360Text, resolution480Text, resolution540Text, resolution720Text;
    /**
     * Mirrors the visibility of resolutionLayout. onClick, onBackPressed, and dispatchTouchEvent
     * change the two together.
     */
    private boolean resolutionPanelShown;
    /**
     * Starts false, matching pushConfig.setBeautyOn(false) in onCreate; each beauty click flips
     * it.
     */
    private boolean beautyOn;
    /**
     * Only select540 starts true, matching the default targetResolution of 540.
     * clearResolutionSelection resets the previous option's flag before a new one is flipped.
     */
    private boolean select360, select480, select540 = true, select720;


    /**
     * Sets up the screen in a fixed order: validate extras, request permissions, build and init
     * the pusher, bind views (which starts the preview path), load the live details, and finally
     * listen for connectivity changes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // hasValidIntent also fills liveModelId and liveScene. On failure nothing else is created,
        // so onDestroy finds a null pusher and receiver.
        if (!hasValidIntent()) {
            finish();
            return;
        }

        // Keeps the display awake for the whole broadcast.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_live_host_debug);

        // Below Android M, permissions are granted at install time, so the flag is set directly.
        // From M onward, startPreview keeps retrying until the runtime grant arrives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions();
        } else {
            permissionsGranted = true;
        }

        // 创建配置对象,使用默认配置
        pushConfig = new AlivcLivePushConfig();
        // 硬件编码
        pushConfig.setVideoEncodeMode(AlivcEncodeModeEnum.Encode_MODE_HARD);
        pushConfig.setCameraType(AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT);
        pushConfig.setAutoFocus(true);
        pushConfig.setBeautyOn(false);

        // 按直播场景设置推流分辨率与码率
        if ("indoor".equals(liveScene)) {
            pushConfig.setResolution(AlivcResolutionEnum.RESOLUTION_540P); // 540P 分辨率
            pushConfig.setTargetVideoBitrate(1500); // 目标码率
            pushConfig.setMinVideoBitrate(600); // 最低码率
            pushConfig.setInitialVideoBitrate(1200); // 初始码率
            pushConfig.setMinFps(AlivcFpsEnum.FPS_8); // 最低帧率
            pushConfig.setFps(AlivcFpsEnum.FPS_20); // 帧率
            pushConfig.setAudioSamepleRate(AlivcAudioSampleRateEnum.AUDIO_SAMPLE_RATE_44100);
        } else {
            pushConfig.setResolution(AlivcResolutionEnum.RESOLUTION_360P); // 360P 分辨率
            pushConfig.setTargetVideoBitrate(800); // 目标码率
            pushConfig.setMinVideoBitrate(200); // 最低码率
            pushConfig.setInitialVideoBitrate(600); // 初始码率
            pushConfig.setMinFps(AlivcFpsEnum.FPS_8); // 最低帧率
            pushConfig.setFps(AlivcFpsEnum.FPS_15); // 帧率
            pushConfig.setAudioSamepleRate(AlivcAudioSampleRateEnum.AUDIO_SAMPLE_RATE_32000);
        }

        pushConfig.setAudioChannels(AlivcAudioChannelEnum.AUDIO_CHANNEL_TWO);// 双声道
        pushConfig.setVideoEncodeGop(AlivcVideoEncodeGopEnum.GOP_TWO);

        // 美颜参数
        pushConfig.setBeautySaturation(0); // 饱和度
        // These beauty levels only take effect while beauty is switched on, through the beauty
        // button.
        pushConfig.setBeautyBrightness(50);
        pushConfig.setBeautyWhite(50);
        pushConfig.setBeautyBuffing(50);
        pushConfig.setBeautyRuddy(20);

        // 创建推流器
        pusher = new AlivcLivePusher();
        // Init and listener failures are only logged and the pusher stays non-null, so later
        // wrapped pusher calls rely on their IllegalStateException catches.
        try {
            // 初始化推流器实例
            pusher.init(getApplicationContext(), pushConfig);
            pusher.setLivePushInfoListener(pushInfoListener);
            pusher.setLivePushErrorListener(pushErrorListener);
            pusher.setLivePushNetworkListener(pushNetworkListener);
        } catch (IllegalArgumentException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalStateException e) {
            ThrowableExtension.printStackTrace(e);
        }

        // The detectors are created after the pusher because their listeners call into it.
        scaleDetector = new ScaleGestureDetector(getApplicationContext(), scaleListener);
        gestureDetector = new GestureDetector(getApplicationContext(), gestureListener);
        // Seeds the current type. The broadcast delivered on registration then matches it and does
        // not trigger a reconnect.
        networkType = NetworkType.getNetworkType(LiveHostDebugActivity.this);

        fragmentManager = getFragmentManager();
        // Removes a LiveFragment restored from saved state, so startPushing does not add a second
        // one under the same tag.
        LiveFragment previousFragment = (LiveFragment) getFragmentManager().findFragmentByTag("LiveFragment");
        if (previousFragment != null) {
            fragmentManager.beginTransaction().remove(previousFragment).commit();
        }

        bindViews();
        // Asynchronous. pushUrl and liveFragment are set only when this request succeeds.
        loadLiveModel();

        IntentFilter connectivityFilter = new IntentFilter();
        // The same action as ConnectivityManager.CONNECTIVITY_ACTION, which the receiver checks.
        connectivityFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        connectivityReceiver = new ConnectivityReceiver();
        registerReceiver(connectivityReceiver, connectivityFilter);
    }

    /**
     * Returns true only when both extras are present: an id other than the MIN_VALUE sentinel, and
     * a non-null, non-empty scene.
     */
    private boolean hasValidIntent() {
        Intent intent = getIntent();
        liveModelId = intent.getIntExtra("live_model_id", Integer.MIN_VALUE);
        liveScene = intent.getStringExtra("live_scene");
        return liveModelId != Integer.MIN_VALUE && !TextUtils.isEmpty(liveScene);
    }

    /**
     * Resumes the camera and any stream after the screen comes back. On the first resume the
     * pusher may not be previewing yet, and the resulting exception is just logged.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (pusher != null) {
            try {
                if (asyncPreview) {
                    pusher.resumeAsync(); // 恢复摄像头推流,异步接口
                } else {
                    pusher.resume(); // 恢复摄像头推流,同步接口
                }
            } catch (IllegalStateException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (IllegalArgumentException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Pauses the pusher while the screen is in the background; onResume resumes it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (pusher != null) {
            try {
                pusher.pause();
            } catch (IllegalStateException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Destroys the pusher and unregisters the receiver, then nulls the references that other
     * callbacks check. Removing previewRetryRunnable stops a pending permission retry from calling
     * startPreview afterwards.
     */
    @Override
    protected void onDestroy() {
        if (pusher != null) {
            try {
                pusher.destroy();
            } catch (IllegalStateException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }

        previewSurface = null;
        gestureDetector = null;
        scaleDetector = null;
        pushConfig = null;
        pusher = null;

        super.onDestroy();
        handler.removeCallbacks(previewRetryRunnable);
    }

    /**
     * 加载直播详情
     */
    private void loadLiveModel() {
        // Built once and not cancelable, so the host cannot dismiss it while the request is
        // pending.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setMessage(getString(R.string.loading));
            loadingDialog.setCancelable(false);
        }
        ToastUtil.showDialog(loadingDialog);
        // Retrofit on Android delivers these callbacks on the main thread, so the dialog and
        // finish calls need no posting.
        ApiClient.getLiveDetail(liveModelId).enqueue(new Callback<ApiResponse<LiveModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<LiveModel>> call, Response<ApiResponse<LiveModel>> response) {
                // Any non-200 result reuses onFailure, which hides the dialog and closes the screen
                // after a toast, as for a reply with no data.
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    liveModel = response.body().getData();
                    ToastUtil.dismissDialog(loadingDialog);
                    // A successful reply with no data is treated like a missing live and closes
                    // the screen.
                    if (liveModel == null) {
                        ToastUtil.showToastRes(LiveHostDebugActivity.this, R.string.no_live);
                        finish();
                    } else {
                        // Sets pushUrl and builds the fragment, but does not add it; startPushing
                        // does that.
                        prepareLiveFragment();
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<LiveModel>> call, Throwable t) {
                ToastUtil.dismissDialog(loadingDialog);
                ToastUtil.showToastRes(LiveHostDebugActivity.this, R.string.no_live);
                finish();
            }
        });
    }

    /**
     * Copies the push URL and picks the fragment mode. "special_auction" gets mode 3 and any other
     * type gets mode 1. The URLs are logged only when the whole pull_urls.lhd.rtmp_url chain is
     * present.
     */
    private void prepareLiveFragment() {
        pushUrl = liveModel.push_url;

        if (liveModel.live_type.equals("special_auction")) {
            liveFragment = LiveFragment.newInstance(3, liveModel);
        } else {
            liveFragment = LiveFragment.newInstance(1, liveModel);
        }

        if (liveModel.pull_urls != null && liveModel.pull_urls.lhd != null && liveModel.pull_urls.lhd.rtmp_url != null) {
            Log.d("LiveHostDebugActivity", "push url:" + liveModel.push_url);
            Log.d("LiveHostDebugActivity", "pull url:" + liveModel.pull_urls.lhd.rtmp_url);
        }
    }

    /**
     * Must run after setContentView. Adding surfaceCallback here is what eventually triggers
     * startPreview once the surface exists.
     */
    private void bindViews() {
        previewSurface = findViewById(R.id.camera_surface);
        previewSurface.getHolder().addCallback(surfaceCallback);

        resolutionText = findViewById(R.id.resolution);
        resolutionLayout = findViewById(R.id.resolution_layout);
        resolutionLayout.setVisibility(View.GONE);
        resolution360Text = findViewById(R.id.live_resolution_360);
        resolution480Text = findViewById(R.id.live_resolution_480);
        resolution540Text = findViewById(R.id.live_resolution_540);
        resolution720Text = findViewById(R.id.live_resolution_720);
        beautyButton = findViewById(R.id.beauty);
        cameraMirrorButton = findViewById(R.id.camera_mirror);
        startButton = findViewById(R.id.live_start);
        closeButton = findViewById(R.id.close);
        debugLayout = findViewById(R.id.rl_debug);
        tipText = findViewById(R.id.tv_tip);

        previewLayout = findViewById(R.id.fl_preview);
        // A stored height of 0 means nothing was saved, and the layout keeps its XML height.
        int height = AppPreferences.getContentHeight();
        if (height != 0) {
            ViewGroup.LayoutParams layoutParams = previewLayout.getLayoutParams();
            layoutParams.height = height;
            previewLayout.requestLayout();
        }

        resolutionText.setOnClickListener(this);
        resolution360Text.setOnClickListener(this);
        resolution480Text.setOnClickListener(this);
        resolution540Text.setOnClickListener(this);
        resolution720Text.setOnClickListener(this);
        beautyButton.setOnClickListener(this);
        cameraMirrorButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // Each start click requests both permissions. ensure emits true only if all of them are
        // granted. Setting permissionsGranted here also unblocks a startPreview retry loop left
        // waiting after an earlier denial.
        RxPermissions permissionRequester = new RxPermissions(LiveHostDebugActivity.this);
        RxView.clicks(startButton)
                .compose(permissionRequester.ensure(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO))
                .subscribe((Consumer<Boolean>) granted -> {
                    if (granted) {
                        permissionsGranted = true;
                        // Pushing is not attempted while offline; only a toast is shown.
                        if (!NetworkType.isConnected(this)) {
                            ToastUtil.showToastText(this, "网络连接已断开");
                        } else {
                            startPushing();
                        }
                    } else {
                        ToastUtil.showToast(this, "请到设置开启相机和录音权限", Toast.LENGTH_LONG);
                    }
                });
    }

    // 取消当前分辨率的选中状态
    private void clearResolutionSelection(int value) {
        switch (value) {
            case 360:
                resolution360Text.setTextColor(getResources().getColor(R.color.resolution_un_select));
                select360 = false;
                break;
            case 480:
                resolution480Text.setTextColor(getResources().getColor(R.color.resolution_un_select));
                select480 = false;
                break;
            case 540:
                resolution540Text.setTextColor(getResources().getColor(R.color.resolution_un_select));
                select540 = false;
                break;
            case 720:
                resolution720Text.setTextColor(getResources().getColor(R.color.resolution_un_select));
                select720 = false;
                break;
            default:
                break;
        }
    }

    /**
     * Height of the currently highlighted option; the four resolution cases compare against it
     * before switching.
     */
    private int targetResolution = 540; // default is 540

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                confirmExit();
                break;
            case R.id.resolution:
                // Toggles the resolution panel; the flag and the visibility always change
                // together.
                resolutionPanelShown = !resolutionPanelShown;
                resolutionLayout.setVisibility(resolutionPanelShown ? View.VISIBLE : View.GONE);
                break;
            case R.id.camera_mirror:
                pusher.switchCamera();
                break;
            case R.id.beauty:
                // Flips beauty on the pusher and swaps the button icon to match the new state.
                beautyOn = !beautyOn;
                pusher.setBeautyOn(beautyOn);
                if (beautyOn) {
                    beautyButton.setImageResource(R.drawable.beauty_on);
                } else {
                    beautyButton.setImageResource(R.drawable.beauty_off);
                }
                break;
            // Picking the current option only closes the panel. Otherwise the old option is
            // cleared, this flag flips, and the label updates. The library's default 360P bitrates
            // are then written into pushConfig. Example: from 540, a tap greys 540, sets select360
            // true, and sets targetResolution to 360.
            case R.id.live_resolution_360:
                if (targetResolution == 360) {
                    resolutionPanelShown = false;
                    resolutionLayout.setVisibility(View.GONE);
                    break;
                }
                clearResolutionSelection(targetResolution);
                select360 = !select360;
                if (select360) {
                    resolution360Text.setTextColor(getResources().getColor(R.color.resolution_select));
                    resolutionText.setText(R.string.live_resolution_360);
                } else {
                    resolution360Text.setTextColor(getResources().getColor(R.color.resolution_un_select));
                }
                pushConfig.setResolution(AlivcResolutionEnum.RESOLUTION_360P); //360P 分辨率
                pushConfig.setTargetVideoBitrate(AlivcLivePushConstants.BITRATE_360P.DEFAULT_VALUE_INT_TARGET_BITRATE.getBitrate()); // 目标码率
                pushConfig.setMinVideoBitrate(AlivcLivePushConstants.BITRATE_360P.DEFAULT_VALUE_INT_MIN_BITRATE.getBitrate()); // 最低码率
                pushConfig.setInitialVideoBitrate(AlivcLivePushConstants.BITRATE_360P.DEFAULT_VALUE_INT_INIT_BITRATE.getBitrate()); // 初始码率
                resolutionPanelShown = false;
                resolutionLayout.setVisibility(View.GONE);
                targetResolution = 360;
                break;
            // Same steps as the 360 case, with the 480P option and bitrate defaults.
            case R.id.live_resolution_480:
                if (targetResolution == 480) {
                    resolutionPanelShown = false;
                    resolutionLayout.setVisibility(View.GONE);
                    break;
                }
                clearResolutionSelection(targetResolution);
                select480 = !select480;
                if (select480) {
                    resolution480Text.setTextColor(getResources().getColor(R.color.resolution_select));
                    resolutionText.setText(R.string.live_resolution_480);
                } else {
                    resolution480Text.setTextColor(getResources().getColor(R.color.resolution_un_select));
                }
                pushConfig.setResolution(AlivcResolutionEnum.RESOLUTION_480P); //480P 分辨率
                pushConfig.setTargetVideoBitrate(AlivcLivePushConstants.BITRATE_480P.DEFAULT_VALUE_INT_TARGET_BITRATE.getBitrate()); // 目标码率
                pushConfig.setMinVideoBitrate(AlivcLivePushConstants.BITRATE_480P.DEFAULT_VALUE_INT_MIN_BITRATE.getBitrate()); // 最低码率
                pushConfig.setInitialVideoBitrate(AlivcLivePushConstants.BITRATE_480P.DEFAULT_VALUE_INT_INIT_BITRATE.getBitrate()); // 初始码率
                resolutionPanelShown = false;
                resolutionLayout.setVisibility(View.GONE);
                targetResolution = 480;
                break;
            // Same steps as the 360 case, with the 540P option and bitrate defaults.
            case R.id.live_resolution_540:
                if (targetResolution == 540) {
                    resolutionPanelShown = false;
                    resolutionLayout.setVisibility(View.GONE);
                    break;
                }
                clearResolutionSelection(targetResolution);
                select540 = !select540;
                if (select540) {
                    resolution540Text.setTextColor(getResources().getColor(R.color.resolution_select));
                    resolutionText.setText(R.string.live_resolution_540);
                } else {
                    resolution540Text.setTextColor(getResources().getColor(R.color.resolution_un_select));
                }
                pushConfig.setResolution(AlivcResolutionEnum.RESOLUTION_540P); //540P 分辨率
                pushConfig.setTargetVideoBitrate(AlivcLivePushConstants.BITRATE_540P.DEFAULT_VALUE_INT_TARGET_BITRATE.getBitrate()); // 目标码率
                pushConfig.setMinVideoBitrate(AlivcLivePushConstants.BITRATE_540P.DEFAULT_VALUE_INT_MIN_BITRATE.getBitrate()); // 最低码率
                pushConfig.setInitialVideoBitrate(AlivcLivePushConstants.BITRATE_540P.DEFAULT_VALUE_INT_INIT_BITRATE.getBitrate()); // 初始码率
                resolutionPanelShown = false;
                resolutionLayout.setVisibility(View.GONE);
                targetResolution = 540;
                break;
            // Same steps as the 360 case, with the 720P option and bitrate defaults.
            case R.id.live_resolution_720:
                if (targetResolution == 720) {
                    resolutionPanelShown = false;
                    resolutionLayout.setVisibility(View.GONE);
                    break;
                }
                clearResolutionSelection(targetResolution);
                select720 = !select720;
                if (select720) {
                    resolution720Text.setTextColor(getResources().getColor(R.color.resolution_select));
                    resolutionText.setText(R.string.live_resolution_720);
                } else {
                    resolution720Text.setTextColor(getResources().getColor(R.color.resolution_un_select));
                }
                pushConfig.setResolution(AlivcResolutionEnum.RESOLUTION_720P); //720P 分辨率
                pushConfig.setTargetVideoBitrate(AlivcLivePushConstants.BITRATE_720P.DEFAULT_VALUE_INT_TARGET_BITRATE.getBitrate()); // 目标码率
                pushConfig.setMinVideoBitrate(AlivcLivePushConstants.BITRATE_720P.DEFAULT_VALUE_INT_MIN_BITRATE.getBitrate()); // 最低码率
                pushConfig.setInitialVideoBitrate(AlivcLivePushConstants.BITRATE_720P.DEFAULT_VALUE_INT_INIT_BITRATE.getBitrate()); // 初始码率
                resolutionPanelShown = false;
                resolutionLayout.setVisibility(View.GONE);
                targetResolution = 720;
                break;
            default:
                break;
        }
    }

//--------------------------------------------------------------------------------------------------------------------------------
//    AliPush
//--------------------------------------------------------------------------------------------------------------------------------

    private void startPushing() {
        try {
            // Asynchronous; success arrives as onPushStarted. The UI below switches to live mode
            // unless the call throws.
            pusher.startPushAysnc(pushUrl);
        } catch (IllegalArgumentException e) {
            ThrowableExtension.printStackTrace(e);
            return;
        } catch (IllegalStateException e) {
            ThrowableExtension.printStackTrace(e);
            return;
        }

        // Reached only if the start call did not throw. The debug controls are hidden and the
        // overlay is added under the "LiveFragment" tag that onCreate looks for.
        ToastUtil.showToastText(this, getResources().getString(R.string.live_going));
        debugLayout.setVisibility(View.GONE);
        if (liveFragment != null) {
            fragmentManager.beginTransaction().add(R.id.fl_content, liveFragment, "LiveFragment").commit();
        }
    }

    /**
     * Created during field initialisation on the main thread, so preview retries run on the UI
     * thread.
     */
    private Handler handler = new Handler();

    /**
     * Polls every defaultDelay ms until permissionsGranted is set, then starts the preview on
     * previewSurface. If the pusher rejects the call, the exceptions are discarded and no further
     * retry is made.
     */
    private void startPreview() {
        if (!permissionsGranted) {
            handler.postDelayed(previewRetryRunnable, defaultDelay);
        } else if (pusher != null) {
            try {
                if (asyncPreview) {
                    pusher.startPreviewAysnc(previewSurface);
                } else {
                    pusher.startPreview(previewSurface);
                }
            } catch (IllegalArgumentException e) {
                e.toString();
            } catch (IllegalStateException e) {
                e.toString();
            }
        }
    }

    /**
     * Re-enters startPreview; onDestroy removes it from the handler.
     */
    private Runnable previewRetryRunnable = () -> startPreview();

    /**
     * Builds a new dialog each time. Confirm closes the screen and cancel only dismisses the
     * dialog.
     */
    private void confirmExit() {
        TextDialog dialog = new TextDialog(this, "确定退出直播间?", "");
        dialog.setNegativeStyle(new CustomDialog.ButtonStyle(R.string.cancel, R.color.gray_39));
        dialog.setPositiveStyle(new CustomDialog.ButtonStyle(R.string.confirm, R.color.gray_39));
        dialog.setOnButtonClickListener((d, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                finish();
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                d.dismiss();
            }
        });
        ToastUtil.showDialog(dialog);
    }

    /**
     * If any required permission is missing, both are requested with request code 1, and the
     * result arrives in onRequestPermissionsResult. If all are already held, the flag is set at
     * once.
     */
    private void checkPermissions() {
        boolean allPermissionsGranted = true;
        for (String permission : requiredPermissions) {
            if (PermissionChecker.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                allPermissionsGranted = false;
            }
        }

        if (!allPermissionsGranted) {
            ActivityCompat.requestPermissions(this, requiredPermissions, 1);
        } else {
            permissionsGranted = true;
        }
    }

    /**
     * For request code 1, each denied camera or audio permission shows its own toast. The flag is
     * true only if neither of them was denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                boolean allPermissionsGranted = true;
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        int errorMsgId = 0;
                        if (Manifest.permission.CAMERA.equals(permissions[i])) {
                            errorMsgId = R.string.no_camera_permission;
                        } else if (Manifest.permission.RECORD_AUDIO.equals(permissions[i])) {
                            errorMsgId = R.string.no_record_audio_permission;
                        }
                        if (errorMsgId != 0) {
                            ToastUtil.showToastRes(this, errorMsgId);
                            allPermissionsGranted = false;
                        }

                    }
                }
                permissionsGranted = allPermissionsGranted;
                break;
        }
    }

    /***
     * 显示直播异常断开重连提示
     */
    private void showReconnectDialog() {
        ToastUtil.dismissDialog(confirmDialog);

        if (confirmDialog == null) {
            confirmDialog = new TextDialog(this, "直播异常中断，请重新连接?", "");
            confirmDialog.setNegativeStyle(new CustomDialog.ButtonStyle(R.string.reconnect_fail_dismiss, R.color.gray_39));
            confirmDialog.setPositiveStyle(new CustomDialog.ButtonStyle(R.string.reconnect_fail_positive, R.color.gray_39));
            confirmDialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        if (pusher != null && pusher.isPushing()) {
                            try {
                                pusher.reconnectPushAsync(); // 重连推流，异步接口
                            } catch (IllegalStateException e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                    } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                        d.dismiss();
                        finish();
                    }
                }
            });
        }
        ToastUtil.showDialog(confirmDialog);
    }

//--------------------------------------------------------------------------------------------------------------------------------
//    Other Callback
//--------------------------------------------------------------------------------------------------------------------------------

    @Override
    public void onBackPressed() {
        // Back first closes an open resolution panel; only when the panel is closed does it ask to
        // leave.
        if (resolutionPanelShown) {
            resolutionLayout.setVisibility(View.GONE);
            resolutionPanelShown = false;
        } else {
            confirmExit();
        }
    }

    @Override
    public void onStateChanged(int state) {

    }

    /**
     * The overlay reporting ready switches the camera. If the pusher cannot switch, the exception
     * is dropped.
     */
    @Override
    public void onReady() {
        if (pusher != null) {
            try {
                pusher.switchCamera();
            } catch (IllegalStateException e) {
                e.toString();
            }
        }
    }

    /**
     * Starts a screen capture request with request code 11. Its result returns through
     * onActivityResult.
     */
    @Override
    public void onClosed() {

        ScreenCapture.instance.startCapture(this, 11);
        ScreenCapture.instance.setLiveModelId(liveModelId);
    }

    /**
     * Hands the result code and data to ScreenCapture, then captures the screen 200 ms later on
     * the posted runnable.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ScreenCapture.instance.setProjectionResult(resultCode, data);
        ToastUtil.runDelayed(new Runnable() {
            @Override
            public void run() {
                ScreenCapture.instance.captureScreen(LiveHostDebugActivity.this);
            }
        }, 200);
    }

    /**
     * After a product is published from the capture dialog, the overlay reloads its product list.
     */
    @Override
    public void onPublished() {
        if (liveFragment != null) {
            liveFragment.reloadLiveProducts();
        }
    }

    // 分辨率面板展开时，点击面板以外区域收起面板并消费该事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled;
        if (resolutionPanelShown && event.getAction() == MotionEvent.ACTION_DOWN
                && !ViewUtil.isTouchInView(resolutionLayout, event)) {
            resolutionLayout.setVisibility(View.GONE);
            resolutionPanelShown = false;
            handled = true;
        } else {
            // Any other touch goes through normal dispatch, which reaches child views and then
            // onTouchEvent.
            handled = super.dispatchTouchEvent(event);
        }
        return handled;
    }

//--------------------------------------------------------------------------------------------------------------------------------
//    Network Receiver
//--------------------------------------------------------------------------------------------------------------------------------

    class ConnectivityReceiver extends BroadcastReceiver {

        /**
         * Runs on the main thread and reads and writes the activity's networkType and pusher
         * fields directly.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                // Reconnects only when the network type changes, for example from Wi-Fi to mobile,
                // and only while the pusher reports it is pushing.
                if (networkType != NetworkType.getNetworkType(context)) {
                    networkType = NetworkType.getNetworkType(context);
                    // 网络发生变化
                    if (pusher != null && pusher.isPushing()) {
                        try {
                            pusher.reconnectPushAsync(); // 重连推流，异步接口
                        } catch (IllegalStateException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }

                //获得ConnectivityManager对象
                ConnectivityManager connMgr = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                //获取WIFI连接的信息
                NetworkInfo wifiNetworkInfo = connMgr
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                //获取移动数据连接的信息
                NetworkInfo dataNetworkInfo = connMgr
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                // UNKNOWN stays in place when a network kind is absent, so a device with neither
                // connected shows the tip.
                NetworkInfo.State wifiState = NetworkInfo.State.UNKNOWN;
                NetworkInfo.State dataState = NetworkInfo.State.UNKNOWN;
                if (wifiNetworkInfo != null) {
                    wifiState = wifiNetworkInfo.getState();
                }
                if (dataNetworkInfo != null) {
                    dataState = dataNetworkInfo.getState();
                }

                // The tip hides if either Wi-Fi or mobile data is connected.
                if (NetworkInfo.State.CONNECTED == wifiState || NetworkInfo.State.CONNECTED == dataState) {
                    tipText.setVisibility(View.GONE);
                } else {
                    tipText.setVisibility(View.VISIBLE);
                    tipText.setText("网络连接已断开");
                }
            }
        }
    }
}
