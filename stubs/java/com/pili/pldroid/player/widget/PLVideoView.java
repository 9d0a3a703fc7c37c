// Stand-in for PLDroidPlayer (com.pili.pldroid.player.widget.PLVideoView), which no registry serves: a
// plain renderer with no decoder. It keeps the play state, position and duration of its video, and
// calls its listeners (on the main thread) as a player would: prepared and size after setVideoPath,
// info 3 when playing starts, completion at the end. Duration: a local file's own, read with
// MediaMetadataRetriever; a stream it cannot read counts NOMINAL_DURATION_MS; a live stream
// ("live-streaming" = 1) has none and never completes.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

/**
 * Simulates playback with a state field and the uptime clock. setVideoPath posts a preparing step
 * to the main-thread handler. start stamps playingSince and posts the completion runnable for the
 * remaining time. getCurrentPosition adds the elapsed time to the stored position, capped at the
 * duration. setVideoPath and stopPlayback drop every pending callback, and pause drops the
 * completion one.
 */
public class PLVideoView extends FrameLayout {
    public static final long NOMINAL_DURATION_MS = 15000;

    private enum State { IDLE, PREPARING, PREPARED, PLAYING, PAUSED, COMPLETED }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private State state = State.IDLE;
    private String path;
    private boolean startWhenPrepared;
    private long duration;
    private long position;
    private long playingSince;
    private int videoWidth, videoHeight;
    private AVOptions options = new AVOptions();
    private float leftVolume = 1, rightVolume = 1;
    private int displayAspectRatio;
    private View bufferingIndicator;
    private View coverView;
    private PLOnCompletionListener completionListener;
    private PLOnErrorListener errorListener;
    private PLOnInfoListener infoListener;
    private PLOnPreparedListener preparedListener;
    private PLOnVideoSizeChangedListener videoSizeChangedListener;

    private final Runnable completion = new Runnable() {
        public void run() {
            if (state != State.PLAYING) return;
            position = duration;
            state = State.COMPLETED;
            if (completionListener != null) completionListener.onCompletion();
        }
    };

    public PLVideoView(Context context) {
        this(context, null);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PLVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(0xFF000000);
    }

    public void setVideoPath(final String videoPath) {
        handler.removeCallbacksAndMessages(null);
        path = videoPath;
        position = 0;
        state = State.PREPARING;
        setBufferingVisible(true);
        final long requestedAt = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            public void run() {
                if (state != State.PREPARING || !TextUtils.equals(path, videoPath)) return;
                if (TextUtils.isEmpty(videoPath)) {
                    state = State.IDLE;
                    setBufferingVisible(false);
                    if (errorListener != null) errorListener.onError(-3);
                    return;
                }
                probe(videoPath);
                state = State.PREPARED;
                setBufferingVisible(false);
                if (preparedListener != null) preparedListener.onPrepared((int) (SystemClock.uptimeMillis() - requestedAt));
                if (videoSizeChangedListener != null && videoWidth > 0) {
                    videoSizeChangedListener.onVideoSizeChanged(videoWidth, videoHeight);
                }
                if (startWhenPrepared) start();
            }
        });
    }

    private void probe(String videoPath) {
        duration = isLive() ? 0 : NOMINAL_DURATION_MS;
        videoWidth = videoHeight = 0;
        Uri uri = Uri.parse(videoPath);
        String file = uri.getScheme() == null ? videoPath : "file".equals(uri.getScheme()) ? uri.getPath() : null;
        if (file == null || isLive()) return;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file);
            duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (RuntimeException e) {
            // not readable here: keep the nominal duration
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private boolean isLive() {
        return options.getInteger("live-streaming", 0) == 1;
    }

    public void start() {
        switch (state) {
            case PREPARING:
                startWhenPrepared = true;
                return;
            case COMPLETED:
                position = 0;
                // fall through
            case PREPARED:
            case PAUSED:
                state = State.PLAYING;
                startWhenPrepared = false;
                playingSince = SystemClock.uptimeMillis();
                if (coverView != null) coverView.setVisibility(GONE);
                if (infoListener != null) infoListener.onInfo(3, 0);
                scheduleCompletion();
                break;
            default:
                break;
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (state == State.PLAYING) {
            position = getCurrentPosition();
            state = State.PAUSED;
            handler.removeCallbacks(completion);
        }
    }

    public void stopPlayback() {
        handler.removeCallbacksAndMessages(null);
        state = State.IDLE;
        path = null;
        position = 0;
        startWhenPrepared = false;
        setBufferingVisible(false);
        if (coverView != null) coverView.setVisibility(VISIBLE);
    }

    public boolean isPlaying() {
        return state == State.PLAYING;
    }

    public long getCurrentPosition() {
        if (state != State.PLAYING) return position;
        // The position comes from uptime since start, not from a decoder's clock, unlike the
        // library's view.
        long now = position + SystemClock.uptimeMillis() - playingSince;
        return duration > 0 ? Math.min(duration, now) : now;
    }

    public long getDuration() {
        return duration;
    }

    public void seekTo(long msec) {
        position = Math.max(0, duration > 0 ? Math.min(duration, msec) : msec);
        if (state == State.PLAYING) {
            playingSince = SystemClock.uptimeMillis();
            scheduleCompletion();
        } else if (state == State.COMPLETED) {
            state = State.PAUSED;
        }
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (duration > 0) handler.postDelayed(completion, Math.max(0, duration - position));
    }

    public String getVideoPath() {
        return path;
    }

    public void setAVOptions(AVOptions options) {
        this.options = options == null ? new AVOptions() : options;
    }

    /**
     * The volume is only stored here; the library's view applies it to its audio output.
     */
    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
    }

    /**
     * The ratio is only stored here; the library's view uses it to scale the picture.
     */
    public void setDisplayAspectRatio(int ratio) {
        displayAspectRatio = ratio;
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
        setBufferingVisible(state == State.PREPARING);
    }

    public void setCoverView(View view) {
        coverView = view;
    }

    private void setBufferingVisible(boolean visible) {
        if (bufferingIndicator != null) bufferingIndicator.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
        videoSizeChangedListener = listener;
    }
}
