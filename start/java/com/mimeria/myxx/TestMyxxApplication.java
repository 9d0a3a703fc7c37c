// Host side, not part of the app: how Robolectric (the app's host here) runs MyxxApplication.
package com.mimeria.myxx;

import com.facebook.soloader.SoLoader;
import com.mimeria.helper.AppContext;
import com.mimeria.myxx.config.LocalConfigLoader;
import com.mimeria.myxx.config.model.ConfigEntry;

import org.json.JSONObject;

import stubserver.StubServer;

/**
 * Robolectric picks this class for the manifest's MyxxApplication. Before the app's own onCreate
 * it starts the stand-in server on this machine and selects the local_config.json entry for
 * 127.0.0.1 through LocalConfigLoader, with the port that the run chose.
 */
public class TestMyxxApplication extends MyxxApplication {
    private static StubServer server;

    static {
        // Retrofit and OkHttp deliver callbacks on the main looper only on Android's VM.
        System.setProperty("java.vm.name", "Dalvik");
    }

    /** The stand-in server of this run (-Dstub.port, else a free port). */
    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(Integer.getInteger("stub.port", 0));
        }
        return server;
    }

    @Override
    public void onCreate() {
        // The host has no native library folder for Fresco's SoLoader.
        SoLoader.setInTestMode();
        AppContext.init(this);
        selectLocalServer(server().port());
        super.onCreate();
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
