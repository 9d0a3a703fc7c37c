/*
 * Plays back one video passed in by URI and returns the user's verdict to the caller. onCreate
 * binds the texture view to its controller, then initData reads the extras and starts buffering
 * through a MediaPlayerWrapper. A missing URI finishes the activity before any player is made.
 * Retry and confirm both return RESULT_OK with a boolean "video_preview_result" extra. Back
 * returns RESULT_CANCELED, and asks through an abandon dialog first when the video came from
 * recording.
 */
package com.mimeria.myxx.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.dialog.CustomDialog;
import com.mimeria.myxx.dialog.GeneralDialog;
import com.mimeria.videoplayer.player.MediaPlayerWrapper;
import com.mimeria.videoplayer.view.VideoControllerView;
import com.mimeria.videoplayer.view.VideoTextureView;

public class PreviewVideoActivity extends ForegroundTrackingActivity {

    private String videoUri;
    private boolean fromRecord;
    private VideoTextureView videoTextureView;
    private VideoControllerView controllerView;
    private TextView retryView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_video_layout);
        initViews();
        initData();
    }

    private void initViews() {
        videoTextureView = (VideoTextureView) findViewById(R.id.video_texture_view);
        videoTextureView.setScaleMode(2);
        controllerView = (VideoControllerView) findViewById(R.id.video_controller_view);
        videoTextureView.setVideoControllerView(controllerView);
        retryView = (TextView) findViewById(R.id.retry);
    }

    private void initData() {
        Intent intent = getIntent();
        videoUri = intent.getStringExtra("video_uri");
        // TextUtils.isEmpty covers both a missing extra (null) and an empty string; the return
        // keeps startPlayback from building a player with no source.
        if (TextUtils.isEmpty(videoUri)) {
            finish();
            return;
        }
        fromRecord = intent.getBooleanExtra("video_from_record", false);
        // Only recorded videos relabel the retry button, and the same flag decides in
        // onBackPressed whether leaving needs confirmation.
        if (fromRecord) {
            retryView.setText(R.string.remake);
        }
        startPlayback();
    }

    private void startPlayback() {
        MediaPlayerWrapper mediaPlayerWrapper = new MediaPlayerWrapper(videoUri);
        videoTextureView.attachPlayer(mediaPlayerWrapper);
        videoTextureView.startBuffering();
    }

    /**
     * Retry still reports RESULT_OK so the caller can tell it apart from back, which reports
     * RESULT_CANCELED; the false flag tells the caller to discard the video and record again.
     */
    public void onRetryClick(View view) {
        Intent data = new Intent();
        data.putExtra("video_preview_result", false);
        setResult(RESULT_OK, data);
        finish();
    }

    public void onConfirmClick(View view) {
        Intent data = new Intent();
        data.putExtra("video_preview_result", true);
        data.putExtra("video_uri", videoUri);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Only the positive (abandon) button cancels and finishes; the negative button does
        // nothing here, so the preview stays open.
        if (fromRecord) {
            GeneralDialog dialog = new GeneralDialog(this);
            dialog.setTitleRes(R.string.abandon_video)
                    .setPositiveStyle(new CustomDialog.ButtonStyle(R.string.abandon, R.color.red_remind_color))
                    .setNegativeStyle(new CustomDialog.ButtonStyle(R.string.continue_add_video))
                    .setOnButtonClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                setResult(RESULT_CANCELED);
                                finish();
                            }
                        }
                    });
            ToastUtil.showDialog(dialog);
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
