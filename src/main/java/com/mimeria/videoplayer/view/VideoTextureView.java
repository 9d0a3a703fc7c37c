/*
 * Shows a video through a TextureView and layers cover, loading, center play, replay and
 * remaining-time overlays over it, while driving a MediaPlayerWrapper and an optional
 * VideoControllerView. Playback needs both a prepared player and a surface. attachPlayer and
 * onSurfaceTextureAvailable each pass the surface along, whichever runs second, and play() retries
 * through a Handler until both exist. While playing, the same Handler reposts itself to refresh
 * the seek bar every 100 ms and the time text every second; pause, stop and completion remove
 * those messages. Player callbacks, controller clicks and seek-bar drags all lead into play and
 * pause, which report to the VideoStateListener.
 */
package com.mimeria.videoplayer.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.videoplayer.VideoPlayerResources;
import com.mimeria.videoplayer.player.MediaPlayerWrapper;

public class VideoTextureView extends RelativeLayout implements
        TextureView.SurfaceTextureListener,
        View.OnClickListener,
        SeekBar.OnSeekBarChangeListener,
        MediaPlayerWrapper.Callback {
    private final static String TAG = "VideoTextureView";

    /**
     * MediaPlayerWrapper instance
     */
    private MediaPlayerWrapper player;

    private TextureView textureView;
    /**
     * Held while the TextureView's surface exists and null after it is destroyed; isReadyToPlay
     * depends on it.
     */
    private SurfaceTexture surfaceTexture;
    private SimpleDraweeView coverView;
    private VideoControllerView controlView;
    private View centerPlayButton;
    private ProgressBar loadingBar;
    private View replayButton;
    private TextView playTimeView;

    private VideoStateListener listener;

    // 0 keeps the texture view unscaled
    private int scaleMode = 0;
    /**
     * When true, onSurfaceTextureAvailable starts playback on a new surface if the player is
     * already prepared.
     */
    private boolean autoResume = false;

    /**
     * jobs for video player
     */
    private final int MSG_PLAY = 0;
    private final int MSG_PROGRESS = 1;
    private final int MSG_TIME = 2;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the view. MSG_PROGRESS and MSG_TIME each repost themselves, forming loops that last until
     * their messages are removed.
     */
    private final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PLAY:
                    play();
                    break;
                case MSG_PROGRESS:
                    updateProgress();
                    // Reposting here keeps the 100 ms loop alive; play() removes any pending copy
                    // before starting it, so only one loop runs at a time.
                    sendEmptyMessageDelayed(MSG_PROGRESS, 100);
                    break;
                case MSG_TIME:
                    updatePlayTime();
                    sendEmptyMessageDelayed(MSG_TIME, 1000);
                    break;
            }
        }
    };

    /**
     * Pauses playback when the screen turns off; it is registered only while the view is attached
     * to a window.
     */
    private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case Intent.ACTION_SCREEN_OFF:
                    pause();
                    break;
            }
        }
    };

    public VideoTextureView(Context context) {
        this(context, null);
    }

    public VideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, VideoPlayerResources.Layout.video_texture_view_layout, this);
        setBackgroundColor(getResources().getColor(android.R.color.black));
        // Starts with only the center play button showing; the texture view stays GONE until
        // play() shows it.
        bindViews();
    }

    private void bindViews() {
        textureView = (TextureView) findViewById(VideoPlayerResources.Id.texture_view);
        coverView = (SimpleDraweeView) findViewById(VideoPlayerResources.Id.video_cover_view);
        centerPlayButton = findViewById(VideoPlayerResources.Id.video_center_play_button);
        loadingBar = (ProgressBar) findViewById(VideoPlayerResources.Id.video_load_progress_bar);
        replayButton = findViewById(VideoPlayerResources.Id.video_center_replay_button);
        playTimeView = (TextView) findViewById(VideoPlayerResources.Id.tv_play_time);

        // Surface callbacks come back to this view, which tracks the surface and passes it to the
        // player.
        textureView.setSurfaceTextureListener(this);
        // Replay taps reach onClick, which calls play().
        replayButton.setOnClickListener(this);

        hideAllViews();
        showCenterPlayButton();
    }

    public void hideAllViews() {
        textureView.setVisibility(GONE);
        coverView.setVisibility(GONE);
        centerPlayButton.setVisibility(GONE);
        loadingBar.setVisibility(GONE);
        replayButton.setVisibility(GONE);
        playTimeView.setVisibility(GONE);
    }

    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    /**
     * attach a player to the view.
     *
     * @param player player instance
     */
    public void attachPlayer(@NonNull MediaPlayerWrapper player) {
        // Either order works: if the surface already exists it is handed over here, otherwise
        // onSurfaceTextureAvailable does it later.
        this.player = player;
        this.player.setCallback(this);

        if (this.surfaceTexture != null) {
            //surface is ready for player
            this.player.setSurfaceTexture(surfaceTexture);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Scale is recomputed on every layout so that a new view size reapplies the scale mode.
        updateScale();
    }

    public void updateScale() {
        // Resetting to 1 first matters because applyScaleMode sets at most one axis and would
        // otherwise leave an earlier factor in place; mode 0 relies on this reset to stay
        // unscaled.
        textureView.setScaleX(1);
        textureView.setScaleY(1);

        applyScaleMode();
    }

    private void applyScaleMode() {
        int videoWidth = 0;
        int videoHeight = 0;
        if (player != null) {
            videoWidth = player.getVideoWidth();
            videoHeight = player.getVideoHeight();
        }
        if (videoWidth == 0 || videoHeight == 0) {
            //leaves original state if video metadata not loaded
            return;
        }
        int viewWidth = textureView.getWidth();
        int viewHeight = textureView.getHeight();
        if (viewWidth == 0 || viewHeight == 0) {
            //leaves original state if view metadata not loaded
            return;
        }

        // Both ratios are height over width; for example, a 1080x1920 view gives 1.778 and a
        // 1920x1080 video gives 0.5625.
        float viewRatio = viewHeight * 1.0f / viewWidth;
        float videoRatio = videoHeight * 1.0f / videoWidth;

        switch (scaleMode) {
            case 1:
                // scale up to fill the view, cropping the video
                if (videoRatio > viewRatio) {
                    textureView.setScaleY(videoRatio / viewRatio);
                } else if(videoRatio < viewRatio) {
                    // With those numbers videoRatio is the smaller, so scaleX = 1.778 / 0.5625 ≈
                    // 3.16. The stretched picture widens until it keeps its shape at full view
                    // height, and its sides fall outside the view.
                    textureView.setScaleX(viewRatio / videoRatio);
                }
                break;
            case 2:
                // scale down to fit the whole video inside the view
                if (videoRatio > viewRatio) {
                    textureView.setScaleX(viewRatio / videoRatio);
                } else if(videoRatio < viewRatio) {
                    // With the same numbers, mode 2 sets scaleY = 0.5625 / 1.778 ≈ 0.316, so the
                    // picture spans about 607 of the 1920 pixels of height (1080 × 0.5625 at full
                    // width), leaving bars above and below.
                    textureView.setScaleY(videoRatio / viewRatio);
                }
                break;
            case 3:
                // stretch vertically to the video's ratio
                textureView.setScaleY(videoRatio / viewRatio);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        IntentFilter screenOnOffFilter = new IntentFilter();
        screenOnOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Registered on each attach and unregistered in onDetachedFromWindow, so the two calls
        // stay paired.
        getContext().registerReceiver(screenOffReceiver, screenOnOffFilter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        getContext().unregisterReceiver(screenOffReceiver);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.d(TAG, hashCode() + " surface ready");
        // Kept so that a player attached later can still receive it in attachPlayer.
        surfaceTexture = surface;//attach surface

        if (player != null) {
            player.setSurfaceTexture(surfaceTexture);
        }

        if (autoResume && isReadyToPlay()) {
            play();
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.d(TAG, hashCode() + " surface destroy");
        // Clearing the field makes isReadyToPlay false, so a later play() keeps retrying until a
        // new surface arrives; returning true lets the TextureView release the texture itself.
        surfaceTexture = null;
        pause();
        return true;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onComplete() {
        //stop time updating to start next video
        messageHandler.removeMessages(MSG_PROGRESS);
        messageHandler.removeMessages(MSG_TIME);

        hideTextureView();
        showCenterPlayButton();
        updatePlayButtonImage();
        hidePlayTime();

        if (controlView != null) {
            // Fills the seek bar to its 1000 maximum and shows zero time to mark the end.
            controlView.updateProgress(1000, 1000);
            controlView.setPlayTime("0'00\"");
        }

        if (listener != null) {
            listener.onReset();
        }
    }

    @Override
    public void onError() {
        if (listener != null) {
            listener.onResumed();
        }
    }

    @Override
    public void onPrepared() {
        // The video size is known only once the player is prepared, so the scale mode, which
        // returns early on a zero size, can take effect now.
        applyScaleMode();
        hideLoading();

        if (controlView != null) {
            controlView.setPlayButtonImage(VideoPlayerResources.Drawable.video_play);
            controlView.updateProgress(0, 1000);
            controlView.setPlayTime("0'00\"");
        }

        if (listener != null) {
            listener.onCompleted();
        }

        // Playback starts on its own after preparing; play() still waits if the surface is not
        // there yet.
        play();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by id because one listener serves the controller's play and expand buttons as
        // well as the replay button.
        int id = v.getId();
        if (VideoPlayerResources.Id.video_play_button == id) {//play button clicked on controller view
            onPlayButtonClicked();
        } else if (VideoPlayerResources.Id.video_expand_button == id) {
            onExpandButtonClicked();
        } else if (VideoPlayerResources.Id.video_center_replay_button == id) {
            play();
        }
    }

    private void onPlayButtonClicked() {
        if (player != null) {
            // state 1 is playing, the others are not
            switch (player.getState()) {
                case 0:
                case 2:
                case 3:
                    play();
                    break;
                case 1:
                    pause();
                    break;
                default:
                    break;
            }
        }
    }

    private void onExpandButtonClicked() {
        // controlView is not checked here because the expand button gets this listener only in
        // setVideoControllerView, after the field is set.
        if (listener != null) {
            // 0: normal view, 1: expanded view
            switch (controlView.getViewStatus()) {
                case 0:
                    listener.onExpand();
                    break;
                case 1:
                    listener.onShrink();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        pause();//pause before seek
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser filters out the setProgress calls that updateProgress makes every 100 ms, so
        // only drags seek. For example, progress 250 on a 60000 ms video seeks to 250 / 1000 ×
        // 60000 = 15000 ms.
        if (fromUser && player != null) {//changed by user
            int newSeekPosition = (int)(progress * 1.0F / 1000 * player.getDuration());
            player.seekTo(newSeekPosition);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        play();//start play after seek
    }

    /**
     * Callbacks during playing status.
     */
    public interface VideoStateListener {
        /**
         * Video completed buffering, when you can follow playing the video
         */
        void onCompleted();
        /**
         * Video is playing
         */
        void onPrepared();
        /**
         * Video paused
         */
        void onPaused();
        /**
         * Video playing progress changed
         * @param progress progress value, in range [0, 1]
         * @param second current playback position
         */
        void onProgress(float progress, int second);
        /**
         * Video playback completed
         */
        void onReset();
        /**
         * Video player reported an error
         */
        void onResumed();
        /**
         * Expanding requested from the controller view
         */
        void onExpand();
        /**
         * Shrinking requested from the controller view
         */
        void onShrink();
    }

    /**
     * Call back adapter.
     * Implements {@link VideoStateListener}
     */
    public static class VideoStateAdapter implements VideoStateListener {
        @Override
        public void onCompleted() {}

        @Override
        public void onPrepared() {}

        @Override
        public void onPaused() {}

        @Override
        public void onProgress(float progress, int second) {}

        @Override
        public void onReset() {}

        @Override
        public void onResumed() {}

        @Override
        public void onExpand() {}

        @Override
        public void onShrink() {}
    }

    /**
     * Sets callback object.
     *
     * @param listener An instance implements {@link VideoStateListener}
     */
    public void setCallback(VideoStateListener listener) {
        this.listener = listener;
    }

    /**
     * Sets click listener of the central play button
     *
     * @param listener click listener
     */
    public void setCenterPlayClickListener(View.OnClickListener listener) {
        // This class adds no click handling of its own to the center button; the caller supplies
        // it.
        centerPlayButton.setOnClickListener(listener);
    }

    /**
     * Sets controller view
     *
     * @param controlView controller view instance
     */
    public void setVideoControllerView(VideoControllerView controlView) {
        this.controlView = controlView;
        // Routes the controller's play, expand and seek-bar events into this view.
        this.controlView.setTextureView(this);
    }

    /**
     * Shows controller view
     */
    public void showControls() {
        if (controlView != null) {
            controlView.setVisibility(VISIBLE);
        }
    }

    /**
     * Hides controller view
     */
    public void hideControls() {
        if (controlView != null) {
            controlView.setVisibility(GONE);
        }
    }

    /**
     * Checks if controller view is visible or not.
     *
     * @return true if controller view is VISIBLE, false if not
     */
    public boolean isControlsVisible() {
        return controlView != null && controlView.getVisibility() == VISIBLE;
    }

    /**
     * Sets controller view status
     */
    public void setViewStatus(int viewStatus) {
        if (controlView != null) {
            controlView.setViewStatus(viewStatus);
        }
    }

    /**
     * Gets controller view status
     *
     * @return status of the controller view, 0 if there is none
     */
    public int getViewStatus() {
        return controlView != null ? controlView.getViewStatus() : 0;
    }

    /**
     * Sets cover
     */
    public void setLoadingCover(Uri coverUrl) {
        // The cover stays VISIBLE; in this class only hideAllViews hides it again.
        coverView.setImageURI(coverUrl);
        coverView.setVisibility(VISIBLE);
    }

    /**
     * Show central play button
     */
    public void showCenterPlayButton() {
        centerPlayButton.setVisibility(VISIBLE);
    }

    /**
     * Hide central play button
     */
    public void hideCenterPlayButton() {
        centerPlayButton.setVisibility(GONE);
    }

    /**
     * Show video display
     */
    public void showTextureView() {
        textureView.setVisibility(VISIBLE);
    }

    /**
     * Hide video display
     */
    public void hideTextureView() {
        textureView.setVisibility(GONE);
    }

    /**
     * Show play time
     */
    public void showPlayTime() {
        playTimeView.setVisibility(VISIBLE);
    }

    /**
     * Hide play time
     */
    public void hidePlayTime() {
        playTimeView.setVisibility(GONE);
    }

    /**
     * Show video buffering bar
     */
    public void showLoading() {
        loadingBar.setVisibility(VISIBLE);
    }

    /**
     * Hide video buffering bar
     */
    public void hideLoading() {
        loadingBar.setVisibility(GONE);
    }

    /**
     * Hide replay button
     */
    public void hideReplayButton() {
        replayButton.setVisibility(GONE);
    }

    /**
     * Changes play button display image on controller view according to current status.
     */
    private void updatePlayButtonImage() {
        if (player != null && controlView != null) {
            // state 1 is playing, the others are not
            switch (player.getState()) {
                case 0:
                case 2:
                case 3:
                    controlView.setPlayButtonImage(VideoPlayerResources.Drawable.video_play);
                    break;
                case 1:
                    controlView.setPlayButtonImage(VideoPlayerResources.Drawable.video_pause);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Gets current video position, and returns via listener's onProgress method.
     */
    private void updateProgress() {
        // For example, position 30000 ms of 120000 gives 0.25, so the bar shows 250. A 60 percent
        // buffer gives 600 on the secondary bar, and the listener receives 0.25 and second 30.
        float playProgress = player.getCurrentPosition() * 1.0f / player.getDuration();
        int progress = (int)(playProgress * 1000);
        int secondaryProgress = (int)(player.getBufferPercent() / 100f * 1000);

        if (controlView != null) {
            controlView.updateProgress(progress, secondaryProgress);
        }

        if (listener != null) {
            int second = player.getCurrentPosition() / 1000;
            listener.onProgress(playProgress, second);
        }
    }

    /**
     * Updates remaining play time information.
     */
    private void updatePlayTime() {
        long currentPosition = player.getCurrentPosition();
        long duration = player.getDuration();
        // Shows remaining time, not elapsed time; the check skips the update when the position has
        // run past the duration.
        if (duration - currentPosition >= 0) {
            int playTime = (int) ((duration - currentPosition) / 1000L);
            int second = playTime % 60;
            int minute = playTime / 60;
            StringBuilder playTimeStr = new StringBuilder();
            // Minutes are left out when zero and seconds are not padded, so 85000 ms left gives
            // 1'25", 45000 gives 45" and 62000 gives 1'2".
            if (minute != 0) {
                playTimeStr.append(String.valueOf(minute)).append("'");
            }
            playTimeStr.append(String.valueOf(second)).append("\"");
            if (controlView != null) {
                controlView.setPlayTime(playTimeStr.toString());
            }
            if (playTimeView != null) {
                playTimeView.setText(playTimeStr.toString());
            }
        }
    }

    /**
     * Starts video buffering.
     */
    public void startBuffering() {
        if (player != null) {
            // When the wrapper reports onPrepared, that method hides this loading bar and calls
            // play().
            player.prepare();
            //show loading
            hideCenterPlayButton();
            showLoading();
        }
    }

    /**
     * Plays video.
     */
    public void play() {
        // The overlays change even when the player is not ready, so the texture view already shows
        // while play() retries.
        showTextureView();
        hideCenterPlayButton();
        hideReplayButton();

        if (isReadyToPlay()) {
            player.start();

            updatePlayButtonImage();
            // Removing pending messages first keeps a single progress loop and a single time loop
            // however often play() is called, and drops any queued retry.
            messageHandler.removeMessages(MSG_PLAY);
            messageHandler.removeMessages(MSG_PROGRESS);
            messageHandler.removeMessages(MSG_TIME);
            messageHandler.sendEmptyMessageDelayed(MSG_PROGRESS, 100);
            // The time text updates at once, while the bar waits 100 ms for its first refresh.
            messageHandler.sendEmptyMessage(MSG_TIME);
            showPlayTime();

            if (listener != null) {
                listener.onPrepared();
            }
        } else {
            // Not ready yet: retry in 100 ms, repeating until the player is prepared and the
            // surface exists; a started playback or stop cancels a pending retry.
            messageHandler.sendEmptyMessageDelayed(MSG_PLAY, 100);
        }
    }

    /**
     * Checks if video can be played.
     *
     * @return true if video is ready to play, false if not
     */
    private boolean isReadyToPlay() {
        boolean mediaPlayerReady = player != null && player.isPrepared();
        boolean surfaceReady = surfaceTexture != null;

        Log.d(TAG, "media player ready = " + mediaPlayerReady + ", surface ready = " + surfaceReady);
        return mediaPlayerReady && surfaceReady;
    }

    /**
     * Pauses video.
     */
    public void pause() {
        if (player != null) {
            player.pause();
            updatePlayButtonImage();
            // Stopping both loops freezes the bar and time at their last values until play()
            // restarts them.
            messageHandler.removeMessages(MSG_PROGRESS);
            messageHandler.removeMessages(MSG_TIME);

            if (listener != null) {
                listener.onPaused();
            }
        }
    }

    /**
     * Stops playback and releases player.
     */
    public void stop() {
        if (player != null) {
            player.release();
            // All three message kinds are removed so that no later update or retry reaches the
            // released player.
            messageHandler.removeMessages(MSG_PROGRESS);
            messageHandler.removeMessages(MSG_TIME);
            messageHandler.removeMessages(MSG_PLAY);
        }
    }

    /**
     * Sets alpha value of video view
     */
    @Override
    public void setAlpha(float alpha) {
        // Only the video surface fades; super is not called, so the cover, the overlays and this
        // layout's own alpha stay as they were.
        textureView.setAlpha(alpha);
    }
}
