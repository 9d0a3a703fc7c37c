// SCRATCH (commerce): explorer, deleted before handing back.
package com.mimeria.myxx.wallet;

import android.content.Intent;
import android.net.Uri;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.user.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZzCommerceExplore {
    @Test
    public void explore() throws Exception {
        Host host = new Host();
        String phone = System.getProperty("x.login", "");
        if (!phone.isEmpty()) {
            com.mimeria.myxx.profile.SignIn.as(host, phone);
        }
        String cls = System.getProperty("x.cls", "");
        String uri = System.getProperty("x.uri", "");
        Intent intent = null;
        if (!cls.isEmpty()) {
            intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(cls));
            for (String e : System.getProperty("x.extras", "").split(",")) {
                if (e.isEmpty()) continue;
                String[] kv = e.split("=", 2);
                String v = kv[1];
                if (v.startsWith("i:")) intent.putExtra(kv[0], Integer.parseInt(v.substring(2)));
                else if (v.startsWith("b:")) intent.putExtra(kv[0], Boolean.parseBoolean(v.substring(2)));
                else if (v.startsWith("l:")) intent.putExtra(kv[0], Long.parseLong(v.substring(2)));
                else intent.putExtra(kv[0], v);
            }
        } else if (!uri.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        }
        host.launch(intent);
        String png = System.getProperty("x.png", "/tmp/commerce.png");
        for (String step : System.getProperty("x.steps", "").split(";")) {
            if (!step.trim().isEmpty()) {
                try { host.run(step.trim()); } catch (RuntimeException e) { host.report(png); throw e; }
            }
        }
        host.report(png);
    }
}
