/*
 * Recording control bar. It inflates its own vertical layout and hands clicks on its record and
 * switch-camera buttons to a RecordVideoView. Its show and hide methods let that view display the
 * countdown, the blinking indicator, the elapsed time and the record button's state.
 */
package com.mimeria.myxx.recorder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.myxx.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class RecordVideoControllerView extends LinearLayout {

    private View countdownLayout;
    private TextView countdownText;
    private ImageView twinkleImage;
    private TextView recordingTimeText;
    private ImageView controlButton;
    private ImageView switchCameraButton;

    /**
     * Formats elapsed seconds as a time after the epoch; the UTC zone set in the constructor keeps
     * a local offset from shifting the minutes. Example: 75 s gives "01:15", while 3600 s wraps to
     * "00:00".
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");

    public RecordVideoControllerView(Context context) {
        this(context, null);
    }

    public RecordVideoControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.layout_record_video_controller_view, this);
        setOrientation(VERTICAL);

        countdownLayout = findViewById(R.id.countdown_layout);
        countdownText = (TextView) findViewById(R.id.countdown);
        twinkleImage = (ImageView) findViewById(R.id.twinkle_image);
        recordingTimeText = (TextView) findViewById(R.id.recording_time);
        controlButton = (ImageView) findViewById(R.id.control_button);
        switchCameraButton = (ImageView) findViewById(R.id.switch_camera_button);
    }

    public void setTextureView(RecordVideoView recordVideoView) {
        // Both buttons route to RecordVideoView.onClick, which tells them apart by view id.
        controlButton.setOnClickListener(recordVideoView);
        switchCameraButton.setOnClickListener(recordVideoView);
    }

    public void showSwitchCameraButton() {
        switchCameraButton.setVisibility(VISIBLE);
    }

    public void hideSwitchCameraButton() {
        // INVISIBLE keeps the button's layout space so the other children do not shift, and an
        // invisible view receives no clicks.
        switchCameraButton.setVisibility(INVISIBLE);
    }

    public void setCountdown(int countdown) {
        // A countdown of 0 or less hides the whole countdown layout.
        if (countdown > 0) {
            countdownLayout.setVisibility(VISIBLE);
            countdownText.setText(String.valueOf(countdown));
        } else {
            countdownLayout.setVisibility(INVISIBLE);
        }
    }

    public void toggleTwinkle() {
        // An indicator that is GONE matches neither case and stays GONE.
        switch (twinkleImage.getVisibility()) {
            case INVISIBLE:
                twinkleImage.setVisibility(VISIBLE);
                break;
            case VISIBLE:
                twinkleImage.setVisibility(INVISIBLE);
                break;
        }
    }

    public void hideTwinkle() {
        twinkleImage.setVisibility(INVISIBLE);
    }

    public void setRecordingTime(int seconds) {
        // Seconds are converted to epoch milliseconds; for example, 300 gives "05:00".
        recordingTimeText.setText(timeFormat.format(new Date(seconds * 1000)));
        recordingTimeText.setVisibility(VISIBLE);
    }

    public void hideRecordingTime() {
        recordingTimeText.setVisibility(INVISIBLE);
    }

    public void showStartRecordIcon() {
        controlButton.setImageResource(R.drawable.icon_start_record);
    }

    public void showStopRecordIcon() {
        controlButton.setImageResource(R.drawable.icon_stop_record);
    }

    public void enableControlButton() {
        controlButton.setClickable(true);
        // Clickability and alpha change together, so the button looks dimmed at 0.4 exactly while
        // it ignores taps.
        controlButton.setAlpha(1.0f);
    }

    public void disableControlButton() {
        controlButton.setClickable(false);
        controlButton.setAlpha(0.4f);
    }
}
