// Stand-in for the Alivc live pusher SDK (com.alivc.live.pusher), which no registry serves: the camera pusher. It has no camera or
// encoder: it keeps the preview and push state and calls its listeners (on the main thread) as a
// pusher would. Calls out of order throw IllegalStateException, a missing URL IllegalArgumentException.
package com.alivc.live.pusher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

public class AlivcLivePusher {
    private static final int MAX_ZOOM = 10;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AlivcLivePushConfig config;
    private AlivcLivePushInfoListener infoListener;
    private AlivcLivePushErrorListener errorListener;
    private AlivcLivePushNetworkListener networkListener;
    private boolean previewing;
    private boolean pushing;
    private String pushUrl;
    private int zoom;

    public void init(Context context, AlivcLivePushConfig config) {
        if (context == null || config == null) throw new IllegalArgumentException("context and config are required");
        this.config = config;
    }

    public void setLivePushInfoListener(AlivcLivePushInfoListener listener) {
        infoListener = listener;
    }

    public void setLivePushErrorListener(AlivcLivePushErrorListener listener) {
        errorListener = listener;
    }

    public void setLivePushNetworkListener(AlivcLivePushNetworkListener listener) {
        networkListener = listener;
    }

    /**
     * No camera is opened and nothing is drawn on the surface, unlike the real pusher, which
     * previews the camera there; this only sets the state and posts the start and first-frame
     * callbacks.
     */
    public void startPreview(SurfaceView surfaceView) {
        check(config != null && !previewing);
        if (surfaceView == null) throw new IllegalArgumentException("surface is null");
        previewing = true;
        post(new Runnable() {
            public void run() {
                if (infoListener != null) {
                    infoListener.onPreviewStarted(AlivcLivePusher.this);
                    infoListener.onFirstFramePreviewed(AlivcLivePusher.this);
                }
            }
        });
    }

    public void startPreviewAysnc(SurfaceView surfaceView) {
        startPreview(surfaceView);
    }

    public void startPushAysnc(String url) {
        check(previewing && !pushing);
        if (url == null || url.isEmpty()) throw new IllegalArgumentException("no push url");
        pushUrl = url;
        pushing = true;
        // the connection to the ingest server takes a moment: the callback comes after the caller's own work
        mainHandler.postDelayed(new Runnable() {
            public void run() {
                if (infoListener != null) infoListener.onPushStarted(AlivcLivePusher.this);
            }
        }, 500);
    }

    public boolean isPushing() {
        return pushing;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    /**
     * Only the state check is done: no stream is paused and no onPushPauesed callback is sent, as
     * the real pusher would.
     */
    public void pause() {
        check(previewing);
    }

    public void resume() {
        check(previewing);
        post(new Runnable() {
            public void run() {
                if (pushing && infoListener != null) infoListener.onPushResumed(AlivcLivePusher.this);
            }
        });
    }

    public void resumeAsync() {
        resume();
    }

    public void reconnectPushAsync() {
        check(pushing);
        post(new Runnable() {
            public void run() {
                if (networkListener != null) {
                    networkListener.onReconnectStart(AlivcLivePusher.this);
                    networkListener.onReconnectSucceed(AlivcLivePusher.this);
                }
            }
        });
    }

    public void switchCamera() {
        check(previewing);
        config.setCameraType(config.getCameraType() == AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT
                ? AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK : AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT);
    }

    public void setBeautyOn(boolean beautyOn) {
        check(config != null);
        config.setBeautyOn(beautyOn);
    }

    /**
     * A fixed 10 here, where the real pusher takes the limit from the camera.
     */
    public int getMaxZoom() {
        check(previewing);
        return MAX_ZOOM;
    }

    public void setZoom(int zoom) {
        check(previewing);
        this.zoom = Math.max(0, Math.min(MAX_ZOOM, zoom));
    }

    public int getCurrentZoom() {
        return zoom;
    }

    /**
     * Only the range is checked; there is no camera to focus, so the point is ignored.
     */
    public void focusCameraAtAdjustedPoint(float x, float y, boolean autoFocus) {
        check(previewing);
        if (x < 0 || x > 1 || y < 0 || y > 1) throw new IllegalArgumentException("point out of 0..1");
    }

    public void destroy() {
        final boolean wasPushing = pushing, wasPreviewing = previewing;
        pushing = false;
        previewing = false;
        config = null;
        post(new Runnable() {
            public void run() {
                if (infoListener == null) return;
                if (wasPushing) infoListener.onPushStoped(AlivcLivePusher.this);
                if (wasPreviewing) infoListener.onPreviewStoped(AlivcLivePusher.this);
            }
        });
    }

    private void check(boolean state) {
        if (!state) throw new IllegalStateException("pusher is not in the state for this call");
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
