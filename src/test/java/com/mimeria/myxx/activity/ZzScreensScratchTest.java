package com.mimeria.myxx.activity;

import android.content.Intent;
import android.net.Uri;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.profile.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Scratch walker (screens), removed before the end. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZzScreensScratchTest {
    @Test
    public void walk() throws Exception {
        Host host = new Host();
        String phone = System.getProperty("scr.phone", "");
        if (!phone.isEmpty()) SignIn.as(host, phone);
        String uri = System.getProperty("scr.uri", ""), cls = System.getProperty("scr.cls", "");
        Intent intent = null;
        if (!uri.isEmpty()) intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        if (!cls.isEmpty()) {
            intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(cls));
            for (String kv : System.getProperty("scr.extras", "").split(";")) {
                if (kv.isEmpty()) continue;
                String[] p = kv.split("=", 2);
                if (p[1].startsWith("i:")) intent.putExtra(p[0], Integer.parseInt(p[1].substring(2)));
                else intent.putExtra(p[0], p[1]);
            }
        }
        host.launch(intent);
        int n = 0;
        for (String step : System.getProperty("scr.steps", "").split(";")) {
            if (step.trim().isEmpty()) continue;
            if (step.equals("report")) { host.report("/tmp/scr" + (++n) + ".png"); continue; }
            if (step.equals("tree")) { tree(host.root(), ""); continue; }
            try {
                host.run(step.trim());
            } catch (RuntimeException e) {
                host.report("/tmp/scr-fail.png");
                throw e;
            }
        }
        host.report("/tmp/scr-end.png");
    }

    static void tree(android.view.View v, String ind) {
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        String txt = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        String extra = v instanceof android.support.v7.widget.RecyclerView && ((android.support.v7.widget.RecyclerView) v).getAdapter() != null ? " items=" + ((android.support.v7.widget.RecyclerView) v).getAdapter().getItemCount() : "";
        System.out.println("[tree] " + ind + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + (v.isEnabled() ? "" : " DISABLED") + txt + extra);
        if (v instanceof android.view.ViewGroup) for (int k = 0; k < ((android.view.ViewGroup) v).getChildCount(); k++) tree(((android.view.ViewGroup) v).getChildAt(k), ind + "  ");
    }
}
