/*
 * Records a video, sends it to the preview screen and returns its path once the user confirms.
 * initViews wires the record view to its controller and to a MediaRecorderWrapper, using the time
 * limits from the intent. The record view reports start and finish through callbacks, which hide
 * and show the controls and open the preview with request code 1104. onActivityResult uses the
 * preview's answer to keep, discard or re-record the file, and a denied permission ends the
 * activity.
 */
package com.mimeria.myxx.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.dialog.TipDialog;
import com.mimeria.myxx.recorder.MediaRecorderWrapper;
import com.mimeria.myxx.recorder.RecordVideoControllerView;
import com.mimeria.myxx.recorder.RecordVideoView;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.helper.FileUtils;

public class RecordVideoActivity extends ForegroundTrackingActivity
        implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener,
        RecordVideoView.RecordVideoCallback {

    private View closeView;
    private ImageView switchPView;
    private RecordVideoView recordView;
    private RecordVideoControllerView recordControllerView;
    private int videoWidth;
    private int videoHeight;
    private MediaRecorderWrapper mediaRecorder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_record_video_layout);
        initViews();
    }

    protected void initViews() {
        closeView = findViewById(R.id.close);
        switchPView = (ImageView) findViewById(R.id.switch_video_p);
        recordView = (RecordVideoView) findViewById(R.id.record_video_view);
        recordView.setOnClickListener(this);
        recordControllerView = (RecordVideoControllerView)
                findViewById(R.id.record_video_controller);
        // Height starts at 480 and onSwitchVideoPClick toggles it between 480 and 720; width stays
        // 0 and is passed to setup as it is.
        videoWidth = 0;
        videoHeight = 480;
        initRecorder();
    }

    private void initRecorder() {
        // Minimum length defaults to 1 second when the caller passes none; the maximum is fixed at
        // 300 seconds.
        int minRecordTimeSeconds = getIntent().getIntExtra("video_min_record_time", 1);
        int maxRecordTimeSeconds = 300;
        recordView.setup(videoWidth, videoHeight, minRecordTimeSeconds, maxRecordTimeSeconds);
        recordView.setCallback(this);
        recordView.setRecordVideoControllerView(recordControllerView);
        // Kept in a field because onBackPressed queries its recording state.
        mediaRecorder = new MediaRecorderWrapper();
        recordView.setMediaRecorder(mediaRecorder);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.record_video_view:
                recordView.focusOnTap();
                break;
        }
    }

    @Override
    public void onRecordingStarted() {
        closeView.setVisibility(View.GONE);
        switchPView.setVisibility(View.GONE);
    }

    @Override
    public void onRecordingFinished() {
        closeView.setVisibility(View.VISIBLE);
        switchPView.setVisibility(View.VISIBLE);
        // The true flag tells the preview the video came from recording, which relabels its retry
        // button and guards its back key; 1104 must match the code checked in onActivityResult.
        ActivityNavigator.openPreviewVideo(RecordVideoActivity.this, recordView.getVideoPath(),
                true, 1104);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // A single denied entry among the results is enough to finish the activity.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                finish();
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1104) {
            String videoPath = recordView.getVideoPath();
            // Cancel deletes the file and leaves; a true preview result keeps the file and returns
            // it; a false result (retry) deletes the file but keeps the activity open for another
            // take.
            if (resultCode == RESULT_CANCELED) {
                FileUtils.deleteFile(videoPath);
                recordView.release();
                finish();
            } else if (data.getBooleanExtra("video_preview_result", false)) {
                finishWithVideo(videoPath);
                recordView.release();
            } else {
                FileUtils.deleteFile(videoPath);
            }
        }
    }

    protected void finishWithVideo(String videoPath) {
        // Asks the media scanner to index the new file before the path is returned to the caller.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, FileUtils.toUri(videoPath)));
        Intent intent = new Intent();
        intent.putExtra("video_uri", videoPath);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // back is ignored while the recorder reports state 1
        if (mediaRecorder.getRecordingState() == 1) {
            return;
        }
        // The record view is released before the default handler finishes the activity.
        recordView.release();
        super.onBackPressed();
    }

    public void onCloseClick(View view) {
        // Routed through onBackPressed so the close button obeys the same state-1 guard.
        onBackPressed();
    }

    public void onSwitchVideoPClick(View view) {
        // The prompt appears only the first time, because the preference is marked right after it
        // is shown.
        if (!AppPreferences.isRecordChangeVideoPromptShown()) {
            new TipDialog(this, 0, R.string.record_change_video_p_prompt).show();
            AppPreferences.markRecordChangeVideoPrompt();
        }
        // Any height other than 480 or 720 is left as it is, but is still passed to setVideoP.
        switch (videoHeight) {
            case 480:
                videoHeight = 720;
                switchPView.setImageResource(R.drawable.record_720p_chosen);
                break;
            case 720:
                videoHeight = 480;
                switchPView.setImageResource(R.drawable.record_480p_chosen);
                break;
        }
        recordView.setVideoP(videoHeight);
    }

}
