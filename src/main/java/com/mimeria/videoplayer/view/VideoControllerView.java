/*
 * Builds a horizontal playback bar from an inflated layout that holds a play button, a seek bar, a
 * time label and an expand button, and exposes setters for their images, progress and text.
 * setTextureView hands the play, seek and expand events to a VideoTextureView. That view pushes
 * progress, time and button images back through the public setters.
 */
package com.mimeria.videoplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mimeria.videoplayer.VideoPlayerResources;

/**
 * Video controller layout <br/><br/>
 */
public class VideoControllerView extends LinearLayout {
    private ImageView playButton;
    private SeekBar sbVideo;
    private TextView tvPlayTime;
    private ImageView expandView;

    /**
     * Stored so getViewStatus can report it; values other than 0 and 1 are kept but leave the
     * expand icon unchanged.
     */
    private int viewStatus = 0;

    public VideoControllerView(Context context) {
        this(context, null);
    }

    public VideoControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this view as root attaches the layout's children to it, so the
        // findViewById calls in initViews must run after this line.
        View.inflate(context, VideoPlayerResources.Layout.video_controller_layout, this);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // A background given through XML attributes is kept; the default color applies only when
        // none was set.
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(VideoPlayerResources.Color.video_controller_background));
        }

        playButton = (ImageView) findViewById(VideoPlayerResources.Id.video_play_button);
        sbVideo = (SeekBar) findViewById(VideoPlayerResources.Id.video_play_seek_bar);
        // Progress is counted in thousandths, so callers pass values from 0 to 1000, for example
        // 250 for a quarter of the video.
        sbVideo.setMax(1000);
        tvPlayTime = (TextView) findViewById(VideoPlayerResources.Id.video_play_time);

        expandView = (ImageView) findViewById(VideoPlayerResources.Id.video_expand_button);
    }

    public void setTextureView(VideoTextureView textureView) {
        playButton.setOnClickListener(textureView);
        sbVideo.setOnSeekBarChangeListener(textureView);
        expandView.setOnClickListener(textureView);
    }

    public void setPlayButtonImage(int resId) {
        playButton.setImageResource(resId);
    }

    public void updateProgress(int progress, int secondaryProgress) {
        sbVideo.setProgress(progress);
        sbVideo.setSecondaryProgress(secondaryProgress);
    }

    public void setPlayTime(String time) {
        tvPlayTime.setText(time);
    }

    public void setViewStatus(int viewStatus) {
        this.viewStatus = viewStatus;

        // 0: normal view, offers expanding; 1: expanded view, offers shrinking
        switch (this.viewStatus) {
            case 0:
                expandView.setImageResource(VideoPlayerResources.Drawable.video_expand);
                break;
            case 1:
                expandView.setImageResource(VideoPlayerResources.Drawable.video_shrink);
                break;
            default:
                break;
        }
    }

    public int getViewStatus() {
        return viewStatus;
    }
}
