package com.mimeria.myxx.publish;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.publish.activity.PublishTopicActivityTemp;
import com.mimeria.myxx.user.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ScratchPublishTest {
    static void dump(android.view.View v, String ind) {
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        String extra = v instanceof android.support.v7.widget.RecyclerView && ((android.support.v7.widget.RecyclerView) v).getAdapter() != null ? " items=" + ((android.support.v7.widget.RecyclerView) v).getAdapter().getItemCount() : "";
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println("[dump] " + ind + v.getClass().getSimpleName() + " " + id + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility() + (v.isClickable() ? " C" : "") + t + extra);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }
    @Test
    public void scratch() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
        dir.mkdirs();
        final MatrixCursor c = new MatrixCursor(new String[]{"_data", "date_added", "bucket_display_name"});
        for (int i = 0; i < 3; i++) {
            File f = new File(dir, "p" + i + ".png");
            try (FileOutputStream o = new FileOutputStream(f)) { o.write(stubserver.Store.png(40, 40, 0x336699 + i * 40)); }
            c.addRow(new Object[]{f.getPath(), 1500000000L + i, "Camera"});
        }
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return c; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        String phone = "13800000000";
        Host host = new Host();
        LoginManager.getInstance().login(phone, TestMyxxApplication.server().store().issueVerifyCode(phone));
        host.settle(2000);
        host.launch(new Intent(RuntimeEnvironment.getApplication(), PublishTopicActivityTemp.class)
                .putExtra("select_image", true).putExtra("text_max_length", 1000));
        host.report("/tmp/publish-s1.png");
        android.view.ViewGroup rv = (android.view.ViewGroup) ((android.view.ViewGroup) host.byId("view_pager")).getChildAt(0);
        for (int i = 1; i <= 3; i++) rv.getChildAt(i).findViewById(com.mimeria.myxx.R.id.check_area).performClick();
        host.settle(500);
        host.report("/tmp/publish-s2.png");
        android.app.Activity sel = host.top();
        host.run("tap:下一步(3)");
        org.robolectric.Shadows.shadowOf(host.top()).receiveResult(sel.getIntent(), org.robolectric.Shadows.shadowOf(sel).getResultCode(), org.robolectric.Shadows.shadowOf(sel).getResultIntent());
        host.settle(1000);
        host.run("type:input=新到的三块料子");
        host.run("tap:发布");
        org.robolectric.shadows.ShadowApplication.getInstance().getLatestPopupWindow().getContentView().findViewById(com.mimeria.myxx.R.id.tv_continue_publish).performClick();
        host.settle(5000);
        host.report("/tmp/publish-s3.png");
        System.out.println("[topics] " + TestMyxxApplication.server().store().table("topics").all());
        dump(host.root(), "");
    }
}
