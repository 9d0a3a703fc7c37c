// Host side, not part of the app: how Robolectric (the app's host here) runs MyxxApplication.
package com.mimeria.myxx;

import android.os.Environment;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.soloader.SoLoader;
import com.mimeria.helper.AppContext;
import com.mimeria.myxx.config.LocalConfigLoader;
import com.mimeria.myxx.config.model.ConfigEntry;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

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

    /** The stand-in server of this app (-Dstub.port, else a free port), freshly seeded. */
    public static StubServer server() {
        return server;
    }

    @Override
    public void onCreate() {
        // Each test gets a new Application as a new process would, but the JVM keeps static
        // state: the process-wide context and the config loader are set up again, and the
        // server starts again from its seed.
        resetStatic(AppContext.class, "instance");
        resetStatic(LocalConfigLoader.class, "instance");
        if (server != null) {
            server.stop();
        }
        server = StubServer.start(Integer.getInteger("stub.port", 0));
        // The host has no native library folder for Fresco's SoLoader.
        SoLoader.setInTestMode();
        // A phone's shared storage is mounted, and its player knows how long a video lasts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15000, 0));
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
