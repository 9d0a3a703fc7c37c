package com.mimeria.myxx.zzviews;

import android.content.Intent;
import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.user.LoginManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZzViewsScratch {
    @Test
    public void look() throws Exception {
        Host host = new Host();
        String phone = "13700000003";
        LoginManager.getInstance().login(phone, TestMyxxApplication.server().store().issueVerifyCode(phone));
        host.settle(2000);
        host.launch(new Intent(RuntimeEnvironment.getApplication(), com.mimeria.myxx.publish.activity.PublishJianbaoActivity.class));
        for (int i = 0; i < 6 && host.top().getClass().getSimpleName().contains("Guide"); i++) { System.out.println("[test] " + host.texts()); host.run(host.texts().contains("知道了") ? "tap:知道了" : "tap:下一步"); }
        host.report("/tmp/views-pj.png");
        host.run("tap:+ 添加");
        System.out.println("[test] top " + host.top());
        host.run("back");
        host.run("tap:发布");
        System.out.println("[test] toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " top " + host.top() + " " + host.texts());
    }
}
