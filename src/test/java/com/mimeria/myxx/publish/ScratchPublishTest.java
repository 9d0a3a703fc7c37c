package com.mimeria.myxx.publish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.R;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.user.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ScratchPublishTest {
    static void dump(View v, String ind) {
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        String extra = v instanceof android.support.v7.widget.RecyclerView && ((android.support.v7.widget.RecyclerView) v).getAdapter() != null ? " items=" + ((android.support.v7.widget.RecyclerView) v).getAdapter().getItemCount() : "";
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println("[dump] " + ind + v.getClass().getSimpleName() + " " + id + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility() + (v.isClickable() ? " C" : "") + (v.isEnabled() ? "" : " DIS") + t + extra);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }

    static void media() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
        dir.mkdirs();
        final MatrixCursor c = new MatrixCursor(new String[]{"_data", "date_added", "bucket_display_name", "duration"});
        for (int i = 0; i < 3; i++) {
            File f = new File(dir, "p" + i + ".png");
            try (FileOutputStream o = new FileOutputStream(f)) { o.write(stubserver.Store.png(40, 40, 0x336699 + i * 40)); }
            c.addRow(new Object[]{f.getPath(), 1500000000L + i, "Camera", 0});
        }
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return c; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
    }

    static Host login() throws Exception {
        String phone = "13800000000";
        Host host = new Host();
        LoginManager.getInstance().login(phone, TestMyxxApplication.server().store().issueVerifyCode(phone));
        host.settle(2000);
        return host;
    }

    static void pick(Host host, String next) throws Exception {
        android.view.ViewGroup rv = (android.view.ViewGroup) ((android.view.ViewGroup) host.byId("view_pager")).getChildAt(0);
        for (int i = 1; i <= 3; i++) rv.getChildAt(i).findViewById(R.id.check_area).performClick();
        host.settle(500);
        Activity sel = host.top();
        host.run("tap:" + next);
        shadowOf(host.top()).receiveResult(sel.getIntent(), shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
        host.settle(1000);
    }

    static Intent intent(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    static void show(Host host, String name) throws Exception {
        host.report("/tmp/publish-" + name + ".png");
        dump(host.root(), "");
    }

    @Test
    public void c1() throws Exception {
        media();
        Host host = login();
        host.launch(intent(com.mimeria.myxx.publish.activity.PublishJianbaoActivity.class));
        while (host.texts().contains("下一步")) host.run("tap:下一步");
        show(host, "c1z");
        host.run("tap:知道了");
        show(host, "c1a");
        host.run("tap:+ 添加");
        pick(host, "下一步(3)");
        host.run("type:input=请帮忙看看这只和田玉手镯");
        host.run("tap:发布");
        host.settle(5000);
        show(host, "c1c");
        System.out.println("[rows] " + TestMyxxApplication.server().store().table("jianbao").all());
    }

    @Test
    public void d2() throws Exception {
        Host host = login();
        host.launch(intent(com.mimeria.myxx.activity.MainScreenActivity.class));
        com.mimeria.myxx.util.ActivityNavigator.openPublishLongTopic(host.top());
        host.settle(3000);
        host.run("type:input=我的翡翠收藏心得").run("type:description=第一次写长文");
        host.run("back");
        System.out.println("[texts] " + host.texts());
        host.run("tap:保存草稿");
        System.out.println("[top] " + host.top());
        com.mimeria.myxx.util.ActivityNavigator.openPublishLongTopic(host.top());
        host.settle(1000);
        System.out.println("[texts] " + host.texts());
        host.run("tap:是");
        show(host, "d2b");
    }

    @Test
    public void d3() throws Exception {
        media();
        Host host = login();
        stubserver.StubServer server = TestMyxxApplication.server();
        int port = server.port();
        server.stop();
        com.mimeria.myxx.publish.model.TopicPublishModel m = new com.mimeria.myxx.publish.model.TopicPublishModel();
        m.title = "断网时发的帖子";
        m.tags = new java.util.ArrayList<>(java.util.Arrays.asList(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/p0.png").getPath()));
        PublishManager.getInstance().submit(new com.mimeria.myxx.publish.task.TopicPublishTask(m));
        host.settle(3000);
        host.launch(intent(com.mimeria.myxx.publish.activity.PublishBoxActivity.class));
        show(host, "d3a");
        server = stubserver.StubServer.start(port, server.store());
        host.run("tap:重新发布");
        host.settle(3000);
        show(host, "d3b");
        System.out.println("[rows] " + server.store().table("topics").find(t -> t.get("user_id").getAsInt() == 4));
        server.stop();
    }
}
