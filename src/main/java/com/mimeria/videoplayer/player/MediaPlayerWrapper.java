/*
 * Wraps one MediaPlayer bound to a single uri and keeps callers away from its state rules. The
 * constructor installs listeners that record the buffer percent, the video size, the prepared flag
 * and the state, and that forward the prepared, complete and error events to an optional Callback.
 * Callers supply a surface, call prepare, wait for onPrepared, and then drive playback with start,
 * pause and seekTo. release frees both the player and the surface. Most methods catch
 * IllegalStateException and log it, so a call made in the wrong state is skipped instead of
 * thrown.
 */
package com.mimeria.videoplayer.player;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.mimeria.helper.ToastUtil;

import java.io.IOException;

/**
 * 对 MediaPlayer 的封装，由 PlayerManager 创建。调用 setCallback 来添加监听器。
 * 状态值：0 空闲/出错，1 播放中，2 暂停，3 播放完成。
 */
public class MediaPlayerWrapper {

    private static final String TAG = "MediaPlayerWrapper";

    private String uri;
    private int state = 0;
    private Callback callback;
    /**
     * The MediaPlayer is created with the wrapper and never replaced, so once release has run this
     * wrapper cannot play again.
     */
    private MediaPlayer player = new MediaPlayer();
    private boolean prepared = false;
    private Surface surface;

    /**
     * These are filled only by the listeners: bufferPercent on each buffering update, and the size
     * once on prepare. All three read 0 before that.
     */
    private int bufferPercent, videoWidth, videoHeight;

    public MediaPlayerWrapper(String uri) {
        this.uri = uri;
        setupListeners();
    }

    private void setupListeners() {

        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {

                switch (what) {

                    case MediaPlayer.MEDIA_INFO_UNKNOWN:
                        Log.d(TAG, MediaPlayerWrapper.this.hashCode() + " unknown media player error");
                        break;

                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:

                        Log.d(TAG, MediaPlayerWrapper.this.hashCode() + " media rendering start");
                        return true;

                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:

                        Log.d(TAG, MediaPlayerWrapper.this.hashCode() + " buffering start");
                        break;

                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:

                        Log.d(TAG, MediaPlayerWrapper.this.hashCode() + " buffering end");
                        break;

                    case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:

                        Log.d(TAG, MediaPlayerWrapper.this.hashCode() + " decoder lagging");
                        break;
                }

                return false;
            }
        });

        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                MediaPlayerWrapper.this.bufferPercent = percent;
            }
        });

        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {

                Log.d(TAG, MediaPlayerWrapper.this.hashCode() + " media player ready");
                MediaPlayerWrapper.this.prepared = true;
                MediaPlayerWrapper.this.videoWidth = player.getVideoWidth();
                MediaPlayerWrapper.this.videoHeight = player.getVideoHeight();

                // Callbacks are posted through ToastUtil.runOnMainThread, and the callback field
                // is read when the Runnable runs, not when the event fires. A callback set or
                // cleared in between therefore decides who receives the event.
                ToastUtil.runOnMainThread(new Runnable() {
                    public void run() {
                        if (callback != null) {
                            callback.onPrepared();
                        }
                    }
                });
            }
        });

        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                Log.d(TAG, MediaPlayerWrapper.this.hashCode() + " media player complete");
                // Completion sets state 3 but leaves prepared true. MediaPlayer accepts start() in
                // the completed state and plays again from the beginning.
                state = 3;

                ToastUtil.runOnMainThread(new Runnable() {
                    public void run() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
            }
        });

        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                Log.e(TAG, MediaPlayerWrapper.this.hashCode() + " media player error, uri = "
                        + uri + ", error = " + what + ", extra = " + extra);
                state = 0;

                // An empty uri reports no error to the callback, and neither does the pair what
                // -38, extra 0. In both cases only the log and the state reset happen.
                if (!TextUtils.isEmpty(uri)) {

                    if (what == -38 && extra == 0) {

                    } else {

                        ToastUtil.runOnMainThread(new Runnable() {
                            public void run() {
                                if (callback != null) {
                                    callback.onError();
                                }
                            }
                        });
                    }
                }

                // Returning true marks the error as handled, which stops MediaPlayer from also
                // calling the completion listener.
                return true;
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public int getState() {
        return state;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void setMuted(boolean muted) {
        if (muted) {
            player.setVolume(0f, 0f);
        } else {
            player.setVolume(1.0f, 1.0f);
        }
    }

    public int getBufferPercent() {
        return bufferPercent;
    }

    public int getCurrentPosition() {

        // Falls back to 0 when the player rejects the query in its current state, for example
        // after release.
        int currentPosition = 0;

        try {
            currentPosition = player.getCurrentPosition();

        } catch (IllegalStateException e) {
            Log.e(TAG, this.hashCode() + " get current position failed");
        }

        return currentPosition;
    }

    public int getDuration() {

        // Falls back to 1, not 0, so that a ratio such as position / duration stays defined. For
        // example, 0 / 1 gives 0 instead of an ArithmeticException.
        int duration = 1;

        try {
            duration = player.getDuration();

        } catch (IllegalStateException e) {
            Log.e(TAG, this.hashCode() + " get duration failed");
        }

        return duration;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {

        // The new Surface is attached before the old one is released, so the player never points
        // at a released surface. If attaching throws, the new surface is freed and the old one
        // stays in place.
        Surface newSurface = new Surface(surfaceTexture);
        try {
            player.setSurface(newSurface);
            if (surface != null) {
                surface.release();
            }
            surface = newSurface;
            Log.d(TAG, this.hashCode() + " media player set surface");
        } catch (IllegalStateException e) {
            newSurface.release();
            Log.w(TAG, this.hashCode() + " setSurface() cause exception: " + e);
        }
    }

    /**
     * 根据构造时传入的 uri，设置播放器当前处理的视频并开始异步准备。
     */
    public boolean prepare() {

        boolean success = false;

        try {
            // setDataSource is legal only in the idle state, so a second prepare on the same
            // wrapper throws IllegalStateException here and returns false.
            player.setDataSource(uri);
            // prepareAsync returns at once. So true means preparation has started, and readiness
            // arrives later through onPrepared and isPrepared.
            player.prepareAsync();
            Log.d(TAG, this.hashCode() + " media player prepare");
            success = true;

        } catch (IOException | IllegalStateException e) {

            Log.w(TAG, this.hashCode() + " prepare() cause exception: " + e);
        }

        return success;
    }

    public void start() {

        try {
            player.start();
            // state changes only after player.start() succeeds, so a rejected call keeps the
            // previous state and posts no onStart.
            state = 1;
            Log.d(TAG, this.hashCode() + " media player start");
            ToastUtil.runOnMainThread(new Runnable() {
                public void run() {
                    if (callback != null) {
                        callback.onStart();
                    }
                }
            });
        } catch (IllegalStateException e) {
            Log.w(TAG, this.hashCode() + " start() cause exception");
        }
    }

    public void pause() {

        try {
            player.pause();
            state = 2;
            Log.d(TAG, this.hashCode() + " media player pause");
            ToastUtil.runOnMainThread(new Runnable() {
                public void run() {
                    if (callback != null) {
                        callback.onPause();
                    }
                }
            });
        } catch (IllegalStateException e) {
            Log.w(TAG, this.hashCode() + " pause() cause exception");
        }
    }

    public void seekTo(int position) {

        try {
            player.seekTo(position);
        } catch (IllegalStateException e) {
            Log.w(TAG, this.hashCode() + " seekTo() cause exception");
        }
    }

    public void release() {

        try {
            player.release();
            state = 0;
            Log.d(TAG, this.hashCode() + " media player release");
        } catch (IllegalStateException e) {
            Log.w(TAG, this.hashCode() + " release() cause exception");
        }

        // The surface is released even when player.release threw, because this block sits outside
        // the try.
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    /**
     * All five methods are delivered through ToastUtil.runOnMainThread, and onError is not called
     * for the cases the error listener filters out.
     */
    public interface Callback {
        void onPrepared();

        void onStart();

        void onPause();

        void onComplete();

        void onError();
    }
}
