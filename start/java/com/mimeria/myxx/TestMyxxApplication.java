// Host side, not part of the app: how Robolectric (the app's host here) runs MyxxApplication.
package com.mimeria.myxx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.soloader.SoLoader;
import com.mimeria.helper.AppContext;
import com.mimeria.myxx.apply.upload.UploadManagerProvider;
import com.mimeria.myxx.config.LocalConfigLoader;
import com.mimeria.myxx.config.model.ConfigEntry;
import com.mimeria.myxx.publish.PublishManager;
import com.mimeria.myxx.publish.upload.QiniuUploader;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import stubserver.Store;
import stubserver.StubServer;

/**
 * Robolectric picks this class for the manifest's MyxxApplication. Before the app's own onCreate
 * it starts the stand-in server on this machine and selects the local_config.json entry for
 * 127.0.0.1 through LocalConfigLoader, with the port that the run chose, and sets up the phone:
 * photos and a video in its media store, two cameras, a recorder that writes its file, a camera
 * app and a crop app, Do-Not-Disturb access granted to the app, Wi-Fi (-Dstart.network=mobile:
 * mobile data); the app's own services are bound as Android binds them.
 */
public class TestMyxxApplication extends MyxxApplication {
    /** The first bytes of an MP4 file: what a recording or a stored video starts with. */
    public static final byte[] MP4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};
    private static StubServer server;

    static {
        // Retrofit and OkHttp deliver callbacks on the main looper only on Android's VM.
        System.setProperty("java.vm.name", "Dalvik");
        // bindService connects the app's own services with the binder of their onBind.
        System.setProperty("robolectric.bindRealServices", "true");
    }

    /** The stand-in server of this app (-Dstub.port, else a free port), freshly seeded. */
    public static StubServer server() {
        return server;
    }

    @Override
    public void onCreate() {
        // Each test gets a new Application as a new process would, but the JVM keeps static
        // state: the process-wide context, the config loader, the uploaders (which keep the
        // server's address), the local broadcasts and the publish queue (which keep the last
        // test's screens) are set up again, and the server starts again from its seed.
        resetStatic(AppContext.class, "instance");
        resetStatic(LocalConfigLoader.class, "instance");
        resetStatic(UploadManagerProvider.class, "manager");
        resetStatic(QiniuUploader.class, "instance");
        resetStatic(LocalBroadcastManager.class, "mInstance");
        resetStatic(PublishManager.class, "instance");
        if (server != null) {
            server.stop();
        }
        server = StubServer.start(Integer.getInteger("stub.port", 0));
        // The host has no native library folder for Fresco's SoLoader.
        SoLoader.setInTestMode();
        // A phone's shared storage is mounted, with its public folders (DCIM, ...) in it, and its
        // player knows how long a video lasts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15000, 0));
        device();
        AppContext.init(this);
        selectLocalServer(server.port());
        super.onCreate();
    }

    /**
     * Nor has the host Fresco's libimagepipeline: without it, fetched pictures would wait for ever
     * in native memory chunks; the pipeline keeps them in Java buffers instead.
     */
    @Override
    protected void initFresco() {
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).experiment().setNativeCodeDisabled(true).build());
    }

    /** 4 photos and one 15 s video in the media store (on the mounted storage), two cameras, a camera app and a crop app. */
    private void device() {
        File dir = new File(getExternalFilesDir(null), "DCIM");
        dir.mkdirs();
        String[] photos = new String[4];
        for (int i = 0; i < 4; i++) {
            photos[i] = write(new File(dir, "p" + i + ".png"), Store.png(40, 40, 0x336699 + i * 0x2000));
        }
        String video = write(new File(dir, "v0.mp4"), MP4);
        metadata(video, 15000, 720, 480);
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                if (u.toString().contains("video")) {
                    MatrixCursor videos = new MatrixCursor(new String[]{"_id", "_data", "duration", "date_added"});
                    videos.addRow(new Object[]{9, video, 15000L, 1500000000L});
                    return videos;
                }
                MatrixCursor rows = new MatrixCursor(new String[]{"_id", "_data", "date_added", "bucket_display_name"});
                for (int i = 0; i < photos.length; i++) rows.addRow(new Object[]{i + 1, photos[i], 1500000000L + i, "Camera"});
                return rows;
            }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
            ShadowCamcorderProfile.addProfile(id, CamcorderProfile.QUALITY_480P,
                    ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_480P, 2, 2, 1000000, 30, 720, 480, 3, 64000, 8000, 1));
        }
        try {
            install(CropActivity.class, new IntentFilter("com.android.camera.action.CROP", "image/*"));
            install(CameraActivity.class, new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // The user has allowed the app Do-Not-Disturb access (asked before recording).
        shadowOf(getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        network(this, System.getProperty("start.network", "wifi"));
    }

    /** Puts the phone on "wifi" or on "mobile" data, as -Dstart.network does. */
    public static void network(Context context, String type) {
        int kind = "mobile".equals(type) ? ConnectivityManager.TYPE_MOBILE : ConnectivityManager.TYPE_WIFI;
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, kind, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** An app of the phone's own, found by its intent filter as Android finds one (CATEGORY_DEFAULT). */
    private void install(Class<? extends Activity> activity, IntentFilter filter) throws Exception {
        ComponentName name = new ComponentName(this, activity);
        shadowOf(getPackageManager()).addActivityIfNotPresent(name);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(getPackageManager()).addIntentFilterForActivity(name, filter);
    }

    /** What MediaMetadataRetriever reads from a video file: its length (ms) and size. */
    private static void metadata(String video, long millis, int width, int height) {
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
    }

    /** The phone's camera app: takes a photo (a green jade) into EXTRA_OUTPUT, the app's file, and says OK. */
    public static class CameraActivity extends Activity {
        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            try (OutputStream out = getContentResolver().openOutputStream(getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                out.write(Store.png(160, 120, 0x3c9d5d));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            setResult(RESULT_OK);
            finish();
        }
    }

    /** The phone's crop app: writes the cropped picture (of the size asked, if any) where it is asked to and says OK. */
    public static class CropActivity extends Activity {
        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            int width = getIntent().getIntExtra("outputX", 0), height = getIntent().getIntExtra("outputY", 0);
            write(new File(((Uri) getIntent().getParcelableExtra("output")).getPath()),
                    Store.png(width > 0 ? width : 75, height > 0 ? height : 40, 0x996633));
            setResult(RESULT_OK);
            finish();
        }
    }

    /** Writes data to file, as the phone's camera or gallery would; returns its path. */
    public static String write(File file, byte[] data) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file.getPath();
    }

    /**
     * The phone's recorder (robolectric.properties names it): when recording stops, the camera's
     * video is in the file that the app named, as long as it recorded.
     */
    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        private long started;

        @Implementation
        @Override
        protected void start() {
            super.start();
            started = SystemClock.uptimeMillis();
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            metadata(write(new File(getOutputPath()), MP4), SystemClock.uptimeMillis() - started, getVideoWidth(), getVideoHeight());
        }
    }

    private static void resetStatic(Class<?> type, String field) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void selectLocalServer(int port) {
        LocalConfigLoader loader = LocalConfigLoader.getInstance();
        for (ConfigEntry entry : loader.getEntries()) {
            String json = entry.toJson().toString();
            if (json.contains("127.0.0.1")) {
                try {
                    entry.fromJson(new JSONObject(json.replaceAll("127\\.0\\.0\\.1:\\d+", "127.0.0.1:" + port)));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                // getEntries() rereads the file, so the new port is saved before select() looks it up.
                loader.save();
                loader.select(entry);
                loader.save();
                return;
            }
        }
        throw new IllegalStateException("local_config.json has no entry for 127.0.0.1");
    }
}
