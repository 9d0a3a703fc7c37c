// Host side, not part of the app: the start. It runs the app in Robolectric, its host here.
package com.mimeria.myxx;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Launches the manifest's launcher activity (or -Dstart.uri as a deep link) with the app's own
 * MyxxApplication against the stand-in server, lets the splash flow run, runs the steps of
 * -Dstart.steps (separated by ';': tap:TEXT, tapid:ID, tapid:ID#N, type:ID=TEXT, type:ID#N=TEXT,
 * sms:ID=PHONE,
 * press:TEXT, swipe:ID=up|down|left|right, rate:ID=N, touch:X,Y, back, wait:MILLIS, js:NAME.METHOD=ARGS,
 * push:JSON; see Host.run), printing the toasts of each, then prints the activity reached and its
 * visible texts and writes a PNG of it (-Dstart.png).
 * Run it as the README says; it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        String png = System.getProperty("start.png", "target/start.png");
        String uri = System.getProperty("start.uri", "");
        Host host = new Host().launch(uri.isEmpty() ? null : new Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        for (String step : System.getProperty("start.steps", "").split(";")) {
            if (!step.trim().isEmpty()) {
                try {
                    host.run(step.trim());
                } catch (RuntimeException e) {
                    host.report(png);
                    throw e;
                }
            }
        }
        host.report(png);
    }
}
