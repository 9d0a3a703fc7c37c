package com.mimeria.myxx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.mimeria.myxx.Host;
import com.mimeria.myxx.R;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.profile.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;

/** Job B13: the seeded craftsman adds a work with two photos from his homepage; 更多作品 lists it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WorksDisplayActivityTest {
    /** The phone's gallery: three photos in the media store. */
    static void gallery() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
        dir.mkdirs();
        MatrixCursor rows = new MatrixCursor(new String[]{"_data", "date_added", "bucket_display_name", "duration"});
        for (int k = 0; k < 3; k++) {
            File f = new File(dir, "work" + k + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(stubserver.Store.png(40, 40, 0x336699 + k * 40));
            }
            rows.addRow(new Object[]{f.getPath(), 1500000000L + k, "Camera", 0});
        }
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { rows.moveToPosition(-1); return rows; }
            @Override public String getType(Uri u) { return null; }
            @Override public Uri insert(Uri u, ContentValues v) { return null; }
            @Override public int delete(Uri u, String s, String[] a) { return 0; }
            @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
    }

    @Test
    public void postedWorkIsListed() throws Exception {
        gallery();
        Host host = new Host();
        int me = SignIn.as(host, "13600000004");
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("myxx://user/homepage/" + me)).setPackage("com.mimeria.myxx"));
        host.run("tapid:add_works");
        ViewGroup grid = (ViewGroup) ((ViewGroup) host.byId("view_pager")).getChildAt(0);
        for (int k = 1; k <= 2; k++) grid.getChildAt(k).findViewById(R.id.check_area).performClick();
        host.run("tap:下一步(2)").run("type:works_title_view=玉雕山子").run("tap:发布");

        host.run("tapid:more_works_mask");
        assertEquals(WorksDisplayActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("玉雕山子"));
        JsonObject work = TestMyxxApplication.server().store().table("works").first(w -> "玉雕山子".equals(w.get("title").getAsString()));
        assertEquals(2, work.getAsJsonArray("pictures").size());
    }
}
