/*
 * Shows a Camera preview in a TextureView and drives recording through a MediaRecorderWrapper and
 * a RecordVideoControllerView. The host calls setup to open the camera and listen for the surface,
 * and calls setRecordVideoControllerView and setMediaRecorder before any tap; the preview starts
 * once the surface is available. A tap on the record button prepares the recorder and starts a
 * 3-second countdown. A Handler then ticks once per second until the user stops or
 * maxRecordSeconds is reached, and RecordVideoCallback reports the finish. release cancels pending
 * ticks and frees the camera and the recorder.
 */
package com.mimeria.myxx.recorder;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mimeria.camera.CameraUtils;
import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import android.animation.AnimatorListenerAdapter;
import com.mimeria.myxx.animation.ScaleUpdateListener;
import com.mimeria.permission.PermissionUtils;

public class RecordVideoView extends RelativeLayout implements TextureView.SurfaceTextureListener, View.OnClickListener {

    /**
     * True while the focus animation set is playing. It keeps startFocusAnimation from restarting
     * the set, and is cleared when the fade-out ends or on cancel.
     */
    private boolean isCountingDown = false;

    /**
     * Set once the animators are built, so they are created lazily on the first focus tap.
     */
    private boolean isAnimationPrepared = false;

    private TextureView textureView;
    private View focusView;
    private RecordVideoControllerView controllerView;

    private AnimatorSet focusAnimatorSet;
    private ObjectAnimator fadeInAnimator;
    private ValueAnimator scaleDownAnimator;
    private ValueAnimator scaleUpAnimator;
    private ObjectAnimator fadeOutAnimator;

    private MediaRecorderWrapper recorder;

    private Camera camera;

    /**
     * Lower and upper limits in seconds; setup clamps them to at least 1 and at most 300.
     */
    private int minRecordSeconds = 1;
    private int maxRecordSeconds = 300;

    private int facing;
    private String videoFilePath;
    private boolean isCameraReady = false;

    /**
     * Preview and recording size as {width, height}. It is refreshed on each successful openCamera
     * and passed to the recorder's prepare.
     */
    private int[] previewSize;
    /**
     * Kept so the preview can be rebound after switchCamera or setVideoP reopens the camera; null
     * once the surface is destroyed.
     */
    private SurfaceTexture surfaceTexture;

    /**
     * Requested video height: 720 selects 720p quality and any other value selects 480p.
     */
    private int videoHeight;

    private int remainingCountdown;
    private int recordedSeconds;

    /**
     * Countdown length and tick spacing in ms; MSG_COUNTDOWN and MSG_RECORD_TICK are the Handler's
     * message codes.
     */
    private final int countdownSeconds = 3;
    private final long countdownInterval = 1000;
    private final int MSG_COUNTDOWN = 0;
    private final int MSG_RECORD_TICK = 1;

    private RecordVideoCallback callback;

    public void setCallback(RecordVideoCallback callback) {
        this.callback = callback;
    }

    public RecordVideoView(Context context) {
        this(context, null);
    }

    public RecordVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_record_video_view, this);
        findViews();
    }

    private void findViews() {
        textureView = (TextureView) findViewById(R.id.texture_view);
        focusView = findViewById(R.id.focus_view);
    }

    /**
     * Must run before the preview can start. It stores the settings, requests missing permissions
     * and opens the camera, and only then installs the surface listener, so
     * onSurfaceTextureAvailable already sees isCameraReady. Example: setup(BACK, 720, 0, 600)
     * stores minRecordSeconds 1 and maxRecordSeconds 300.
     */
    public void setup(int facing, int videoHeight, int minRecordSeconds, int maxRecordSeconds) {
        this.facing = facing;
        this.videoHeight = videoHeight;
        this.minRecordSeconds = Math.max(1, minRecordSeconds);
        this.maxRecordSeconds = Math.min(300, maxRecordSeconds);

        checkPermissions();

        isCameraReady = openCamera();
        textureView.setSurfaceTextureListener(this);
    }

    private void checkPermissions() {
        // The cast requires the view to be created with an Activity context; any other context
        // throws ClassCastException.
        final Activity activity = (Activity) getContext();
        if (!PermissionUtils.hasCameraPermission()) {
            PermissionUtils.requestCameraPermission(activity);
        }
        if (!PermissionUtils.hasAudioPermission()) {
            PermissionUtils.requestAudioPermission(activity);
        }
        if (!PermissionUtils.hasStoragePermission()) {
            PermissionUtils.requestStoragePermission(activity);
        }
    }

    /**
     * Returns true only when a camera id exists for the facing, Camera.open succeeds and a
     * non-zero size is applied. Every failure logs; all except the zero-size case also show a
     * toast.
     */
    private boolean openCamera() {
        boolean opened = false;
        Context ctx = getContext();
        int cameraId = CameraUtils.findCameraId(facing);
        if (cameraId == -1) {
            Log.e("RecordVideoView", hashCode() + " get camera id failed, facing = " + facing);
            ToastUtil.showToastResDuration(ctx, R.string.open_camera_failed_tip, Toast.LENGTH_LONG);
            return opened;
        }

        try {
            camera = Camera.open(cameraId);
        } catch (Exception e) {
            Log.e("RecordVideoView", hashCode() + " open camera failed, facing = " + facing);
            ToastUtil.showToastResDuration(ctx, R.string.open_camera_failed_tip, Toast.LENGTH_LONG);
            return opened;
        }

        try {
            int quality = getCameraQualityCode();
            Camera.Parameters parameters = camera.getParameters();
            previewSize = CameraUtils.getVideoSize(quality, parameters, videoHeight);
            if (previewSize[0] != 0 && previewSize[1] != 0) {
                parameters.setPreviewSize(previewSize[0], previewSize[1]);
                camera.setParameters(parameters);
                // Rotates the preview 90 degrees for portrait display; the recorder gets its own
                // orientation hint in prepare.
                camera.setDisplayOrientation(90);
                opened = true;
            } else {
                Log.e("RecordVideoView", hashCode() + " supported video size must > 0");
            }
        } catch (Exception e) {
            Log.e("RecordVideoView", hashCode() + " get/set camera param, facing = " + facing);
            // A parameter failure releases the camera that was just opened before returning false.
            camera.release();
            ToastUtil.showToastResDuration(ctx, R.string.open_camera_failed_tip, Toast.LENGTH_LONG);
        }
        return opened;
    }

    /**
     * Scales the view horizontally so the preview's aspect ratio matches the view's. Because of
     * the 90-degree rotation, the preview width runs along the view's height. Example: a 1080×1920
     * parent with a 640×480 preview gives (1920/1080)/(640/480) ≈ 1.333, while a 1280×720 preview
     * gives 1.0.
     */
    public void adjustPreviewScale() {
        if (!isCameraReady) {
            return;
        }

        int previewWidth = previewSize[0];
        int previewHeight = previewSize[1];
        if (previewWidth == 0 || previewHeight == 0) {
            return;
        }

        RelativeLayout.LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            return;
        }

        int width = 0;
        int height = 0;
        // Only MATCH_PARENT in both dimensions or fixed positive sizes are handled; otherwise, for
        // example with WRAP_CONTENT, width stays 0 and no scale is applied.
        if (layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT
                && layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            // Uses the parent's current size, which is 0 before layout; scaling is then skipped.
            ViewGroup parent = (ViewGroup) getParent();
            width = parent.getWidth();
            height = parent.getHeight();
        } else if (layoutParams.width > 0 && layoutParams.height > 0) {
            width = layoutParams.width;
            height = layoutParams.height;
        }

        if (width != 0 && height != 0) {
            float scale = (height * 1.0f / width) / (previewWidth * 1.0f / previewHeight);
            setScaleX(scale);
        }
    }

    /**
     * Example: 720 gives QUALITY_720P, while 1080 or 480 both give QUALITY_480P.
     */
    private int getCameraQualityCode() {
        int quality = CamcorderProfile.QUALITY_480P;
        switch (videoHeight) {
            case 720:
                quality = CamcorderProfile.QUALITY_720P;
                break;
        }
        return quality;
    }

    public void setRecordVideoControllerView(RecordVideoControllerView controllerView) {
        this.controllerView = controllerView;
        // Registers this view as the click listener of the controller's buttons, so their clicks
        // arrive in onClick.
        this.controllerView.setTextureView(this);
    }

    public void setMediaRecorder(@NonNull MediaRecorderWrapper recorder) {
        this.recorder = recorder;
    }

    /**
     * Reopens the camera at a new video height and restarts the preview on the stored surface. It
     * does nothing when the camera is not ready, and preview errors are ignored.
     */
    public void setVideoP(int height) {
        if (!isCameraReady) {
            return;
        }

        this.videoHeight = height;
        camera.stopPreview();
        camera.release();
        isCameraReady = openCamera();
        adjustPreviewScale();
        try {
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
        } catch (Exception e) {
        }
    }

    public void release() {
        // Pending countdown and record ticks are removed first, so no tick reaches the camera or
        // recorder after they are freed. recorder.release also restores the ring volume.
        handler.removeMessages(MSG_COUNTDOWN);
        handler.removeMessages(MSG_RECORD_TICK);
        if (camera != null) {
            camera.release();
        }
        if (recorder != null) {
            recorder.release();
        }
    }

    /**
     * The animation starts even when autoFocus throws a RuntimeException, which is caught; the
     * focus callback only logs the result.
     */
    public void focusOnTap() {
        if (!isCameraReady) {
            return;
        }

        startFocusAnimation();

        try {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    Log.d("RecordVideoView", RecordVideoView.this.hashCode() + " auto focused, success = " + success);
                }
            });
        } catch (RuntimeException e) {
        }
    }

    private void startFocusAnimation() {
        if (!isCountingDown) {
            isCountingDown = true;
            if (!isAnimationPrepared) {
                initFocusAnimation();
            }
            // The same set is restarted each time, since the animators are built only once.
            focusAnimatorSet.start();
        }
    }

    private void initFocusAnimation() {
        focusAnimatorSet = new AnimatorSet();

        // set up fade in animator
        fadeInAnimator = ObjectAnimator.ofFloat(focusView, "alpha", 0.0f, 1.0f);

        // One listener instance is shared by both scale animators, which both act on focusView.
        ScaleUpdateListener scaleUpdateListener = new ScaleUpdateListener(focusView);

        // set up scale down animator
        scaleDownAnimator = ValueAnimator.ofFloat(1.0f, 0.5f);
        scaleDownAnimator.addUpdateListener(scaleUpdateListener);

        // set up scale up animator
        scaleUpAnimator = ValueAnimator.ofFloat(0.5f, 1.0f);
        scaleUpAnimator.addUpdateListener(scaleUpdateListener);

        // set up fade out animator
        fadeOutAnimator = ObjectAnimator.ofFloat(focusView, "alpha", 1.0f, 0.0f);
        fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                isCountingDown = false;
            }
        });

        // The four steps run one after another; setDuration gives each child 300 ms, so a full
        // cycle lasts 1200 ms.
        focusAnimatorSet.playSequentially(fadeInAnimator, scaleDownAnimator, scaleUpAnimator, fadeOutAnimator);
        focusAnimatorSet.setDuration(300);
        isAnimationPrepared = true;
    }

    public void cancelFocusAnimation() {
        if (isAnimationPrepared && isCountingDown) {
            // Cancelling resets focusView to transparent and clears the flag directly instead of
            // relying on the fade-out's end listener.
            focusAnimatorSet.cancel();
            focusView.setAlpha(0.0f);
            isCountingDown = false;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Log.d("RecordVideoView", hashCode() + " surface ready");

        // Stored before the camera check so that a later reopen can bind to it.
        this.surfaceTexture = surfaceTexture;

        if (isCameraReady) {
            // The mirror transform and the scale are applied before the preview starts, so the
            // first frame already shows the front camera mirrored and the aspect corrected.
            applyPreviewTransform();
            adjustPreviewScale();
            try {
                camera.setPreviewTexture(this.surfaceTexture);
                camera.startPreview();
            } catch (Exception e) {
                Log.e("RecordVideoView", hashCode() + " start preview failed");
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        Log.d("RecordVideoView", hashCode() + " surface destroy");
        this.surfaceTexture = null;
        try {
            // A camera that was never opened throws here, and the exception is swallowed.
            camera.setPreviewTexture(null);
            camera.stopPreview();
        } catch (Exception e) {
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.control_button:
                toggleRecording();
                break;
            case R.id.switch_camera_button:
                switchCamera();
                break;
        }
    }

    private void toggleRecording() {
        if (!isCameraReady || recorder == null) {
            return;
        }

        // During the countdown the state is still 0, but the control button is disabled then, so a
        // second tap cannot reach prepare. In state 1 the tap stops recording, and the button
        // becomes clickable only after minRecordSeconds.
        switch (recorder.getRecordingState()) {
            // idle
            case 0:
                focusOnTap();

                // Recording does not start here: a successful prepare begins the countdown, and a
                // failed one leaves the view idle.
                if (recorder.prepare(camera, facing, previewSize)) {
                    startCountdown();
                }

                break;
            // recording
            case 1:
                stopRecording();
                break;
        }
    }

    /**
     * Stops any recording, flips the facing, reopens the camera and rebinds the preview; if the
     * new facing cannot be opened, it falls back to the previous one. Ticks are not touched, so
     * recordedSeconds keeps counting across the switch.
     */
    private void switchCamera() {
        if (!isCameraReady) {
            return;
        }

        boolean shouldRecord = false;
        if (recorder.getRecordingState() == 1) {
            recorder.stopRecording();
            shouldRecord = true;
        }

        int previousFacing = facing;
        switch (facing) {
            case Camera.CameraInfo.CAMERA_FACING_BACK:
                facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
                break;
            case Camera.CameraInfo.CAMERA_FACING_FRONT:
                facing = Camera.CameraInfo.CAMERA_FACING_BACK;
                break;
        }

        // Applied before reopening so that the mirroring matches the new facing.
        applyPreviewTransform();

        camera.stopPreview();
        camera.release();
        isCameraReady = openCamera();
        if (!isCameraReady) {
            facing = previousFacing;
            applyPreviewTransform();
            // If the fallback also fails, isCameraReady stays false and later taps are ignored.
            isCameraReady = openCamera();
        }
        adjustPreviewScale();
        try {
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
        } catch (Exception e) {
        }

        if (shouldRecord) {
            // prepare creates a new output file, so after a switch the reported video path points
            // only to the segment recorded with the new camera.
            if (recorder.prepare(camera, facing, previewSize)) {
                recorder.startRecording();
            }
        }
    }

    public String getVideoPath() {
        return videoFilePath;
    }

    public void applyPreviewTransform() {
        // Reset to identity each time, so a back-camera preview is never left mirrored.
        textureView.setTransform(new Matrix());

        // mirror the front camera preview horizontally
        if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            Matrix matrix = new Matrix();
            matrix.setScale(-1.0f, 1.0f);

            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            int width = layoutParams.width;
            if (width == LayoutParams.MATCH_PARENT) {
                width = DensityUtil.getScreenWidth(getContext());
            }
            // Scaling by (-1, 1) and then translating by width maps x to width - x, which mirrors
            // within the view. Example with width 1080: x 0 goes to 1080 and x 1080 goes to 0.
            // MATCH_PARENT is replaced by the screen width.
            matrix.postTranslate(width, 0);
            textureView.setTransform(matrix);
        }
    }

    // countdown
    private void startCountdown() {
        // Without a controller view nothing happens here, although the recorder has already been
        // prepared.
        if (controllerView != null) {
            remainingCountdown = countdownSeconds;
            controllerView.setCountdown(remainingCountdown);
            controllerView.showStopRecordIcon();
            controllerView.disableControlButton();
            controllerView.hideSwitchCameraButton();

            // Trace: the controller shows 3, then after each second 2, 1 and finally 0. The 0
            // hides the countdown and starts recording about 3 seconds after the tap.
            handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, countdownInterval);

            if (callback != null) {
                // onRecordingStarted fires when the countdown begins, before the recorder has
                // started.
                callback.onRecordingStarted();
            }
        }
    }

    private void onCountdownTick() {
        if (controllerView != null) {
            remainingCountdown--;
            controllerView.setCountdown(remainingCountdown);
            if (remainingCountdown > 0) {
                handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, countdownInterval);
            } else {
                startRecording();
            }
        }
    }

    // record
    private void startRecording() {
        // recorder.startRecording swallows its own failures, so the timer and the indicator start
        // regardless.
        recorder.startRecording();
        recordedSeconds = 0;
        controllerView.setRecordingTime(recordedSeconds);

        controllerView.toggleTwinkle();

        // Ticks are scheduled one at a time, and each one posts the next.
        handler.sendEmptyMessageDelayed(MSG_RECORD_TICK, 1000);
    }

    private void stopRecording() {
        // Order: stop the recorder, reset the controls, cancel the next tick, then publish the
        // file path.
        recorder.stopRecording();

        controllerView.showStartRecordIcon();
        controllerView.enableControlButton();

        controllerView.hideTwinkle();
        controllerView.hideRecordingTime();

        handler.removeMessages(MSG_RECORD_TICK);

        finishRecording();
    }

    private void onRecordTick() {
        recordedSeconds++;
        controllerView.setRecordingTime(recordedSeconds);

        controllerView.toggleTwinkle();
        // Example with minRecordSeconds 3: the stop button is enabled at the third tick, about 3
        // seconds after recording starts.
        if (recordedSeconds >= minRecordSeconds) {
            controllerView.enableControlButton();
        }

        // At maxRecordSeconds (300 at most), recording stops at that tick, and the early return
        // keeps another tick from being scheduled.
        if (recordedSeconds >= maxRecordSeconds) {
            stopRecording();
            return;
        }

        handler.sendEmptyMessageDelayed(MSG_RECORD_TICK, 1000);
    }

    private void finishRecording() {
        controllerView.showSwitchCameraButton();

        // Copied here so getVideoPath is already valid when onRecordingFinished runs.
        videoFilePath = recorder.getOutputPath();

        if (callback != null) {
            ToastUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onRecordingFinished();
                }
            });
        }
    }

    /**
     * Created without a Looper argument, so it handles messages on the thread that constructs the
     * view.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COUNTDOWN:
                    onCountdownTick();
                    break;
                case MSG_RECORD_TICK:
                    onRecordTick();
                    break;
            }
        }
    };

    /**
     * onRecordingStarted is called when the countdown starts. onRecordingFinished is called after
     * the recorder has stopped, when the path is available from getVideoPath.
     */
    public interface RecordVideoCallback {
        void onRecordingStarted();
        void onRecordingFinished();
    }
}
