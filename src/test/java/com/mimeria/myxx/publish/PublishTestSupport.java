package com.mimeria.myxx.publish;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubserver.Store;

/** Test helper (publish): the device a user publishes from: photos and a video in its media store, cameras. */
public final class PublishTestSupport {
    /** The first bytes of an MP4 file: what a recording or a stored video starts with. */
    public static final byte[] MP4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};

    private PublishTestSupport() {
    }

    /** 4 photos and one 15 s video in the media store (on the mounted storage), two cameras. */
    public static void device() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
        dir.mkdirs();
        MatrixCursor photos = new MatrixCursor(new String[]{"_id", "_data", "date_added", "bucket_display_name"});
        for (int i = 0; i < 4; i++) {
            photos.addRow(new Object[]{i + 1, write(new File(dir, "p" + i + ".png"), Store.png(40, 40, 0x336699 + i * 0x2000)), 1500000000L + i, "Camera"});
        }
        MatrixCursor videos = new MatrixCursor(new String[]{"_id", "_data", "duration", "date_added"});
        videos.addRow(new Object[]{9, write(new File(dir, "v0.mp4"), MP4), 15000L, 1500000000L});
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return u.toString().contains("video") ? videos : photos; }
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
    }

    public static String write(File file, byte[] data) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file.getPath();
    }

    /** Ticks the first n photos in SelectMediaActivity's grid. */
    public static void tickPhotos(Host host, int n) throws Exception {
        ViewGroup grid = (ViewGroup) ((ViewGroup) host.byId("view_pager")).getChildAt(0);
        for (int i = 1; i <= n; i++) grid.getChildAt(i).findViewById(R.id.check_area).performClick();
        host.settle(500);
    }

    /** Scrolls the screen to the view that shows text, as a user would before tapping it. */
    public static View reveal(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = reveal(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
