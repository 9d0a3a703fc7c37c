/*
 * Plays one video whose URI arrives in the launching intent, keeping the screen on while the
 * activity is shown. onCreate wires the texture view to its controller and registers the activity
 * as its state listener, then reads the intent extras. Playback starts at once on Wi-Fi or after
 * an earlier traffic confirmation; otherwise a dialog asks first. Progress callbacks record the
 * latest ratio and position, which are reported to UsageTimeTracker when the user presses back.
 */
package com.mimeria.myxx.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.mimeria.helper.NetworkUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.util.TrafficDialogHelper;
import com.mimeria.myxx.util.UsageTimeTracker;
import com.mimeria.myxx.view.TitleBar;
import com.mimeria.videoplayer.player.MediaPlayerWrapper;
import com.mimeria.videoplayer.view.VideoControllerView;
import com.mimeria.videoplayer.view.VideoTextureView;

/**
 * A basic video playback activity.
 */
public class VideoPlayActivity extends ForegroundTrackingActivity implements VideoTextureView.VideoStateListener {

  private VideoTextureView videoView;
  private VideoControllerView controllerView;
  private TitleBar titleBar;

  private String videoUri, videoType;
  private int contentId;
  /**
   * Latest progress ratio: set to 0 on prepare, updated by onProgress and set to 1 on reset.
   */
  private float progressRatio = 0.0F;
  private int playPosition = 0;


  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_play_video);

    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    initViews();
    readIntent();
    // readIntent() may already have called finish(), and this check keeps playback from starting
    // in that case.
    if (!isFinishing()) {
      checkNetworkAndPlay();
    }
  }

  private void initViews() {
    titleBar = (TitleBar) findViewById(R.id.title_bar);

    videoView = (VideoTextureView) findViewById(R.id.video_texture_view);
    videoView.showControls();
    // This scale mode is replaced whenever readIntent() reaches its scale-mode step.
    videoView.setScaleMode(2);
    videoView.setCallback(this);

    controllerView = (VideoControllerView) findViewById(R.id.video_controller_view);
    videoView.setVideoControllerView(controllerView);
  }

  private void readIntent() {
    Intent intent = getIntent();
    videoUri = intent.getStringExtra("video_uri");
    // isEmpty treats both a missing extra (null) and an empty string as no video.
    if (TextUtils.isEmpty(videoUri)) {
      finish();
      return;
    }

    // Without the extra the mode becomes 0, replacing the 2 set in initViews().
    int scaleMode = intent.getIntExtra("video_scale_mode", 0);
    videoView.setScaleMode(scaleMode);

    String title = intent.getStringExtra("video_title");
    if (title != null) {
      titleBar.setTitleText(title);
    }

    videoType = intent.getStringExtra("video_type");
    contentId = intent.getIntExtra("video_content_id", 0);
  }

  // Asks before playing over a metered connection unless the user already agreed.
  private void checkNetworkAndPlay() {
    if (!NetworkUtils.isWifiConnected(this) && !TrafficDialogHelper.isTrafficConfirmed()) {
      TrafficDialogHelper.showTrafficWarning(this, new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
          // Only the positive button starts playback; any other button closes the screen.
          if (which == DialogInterface.BUTTON_POSITIVE) {
            startPlayback();
          } else {
            finish();
          }
        }
      });
    } else {
      startPlayback();
    }
  }

  private void startPlayback() {
    // Each call builds a new player for the URI and attaches it before buffering, so the view has
    // a player to buffer into.
    MediaPlayerWrapper player = new MediaPlayerWrapper(videoUri);
    videoView.attachPlayer(player);
    videoView.startBuffering();
  }

  @Override protected void onDestroy() {
    super.onDestroy();

    // The view may be missing if creation failed before initViews() finished, hence the null
    // check.
    if (videoView != null) {
      videoView.stop();
    }
  }

  @Override public void onBackPressed() {
    // The report runs before super.onBackPressed(), which finishes the activity, using whatever
    // onProgress last stored.
    UsageTimeTracker.getInstance().reportRecord(videoType, contentId, progressRatio, playPosition);
    super.onBackPressed();
  }

  @Override public void onPrepared() {
    progressRatio = 0.0F;
  }

  @Override public void onPaused() {

  }

  @Override public void onResumed() {
    ToastUtil.showToast(this, R.string.play_video_error, Toast.LENGTH_SHORT);
  }

  @Override public void onCompleted() {

  }

  @Override public void onExpand() {

  }

  @Override public void onShrink() {

  }

  /**
   * Only the most recent values are kept; earlier ones are overwritten.
   */
  @Override public void onProgress(float progressRatio, int playPosition) {
    this.progressRatio = progressRatio;
    this.playPosition = playPosition;
  }

  @Override public void onReset() {
    progressRatio = 1.0F;
  }
}
