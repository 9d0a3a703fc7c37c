package com.mimeria.myxx.im;

/**
 * Prepares the IM kit before a conversation screen shows: the app's message types with their
 * templates and the app's input-bar plugins. Safe to call on every screen start; the work is done
 * once.
 */
public class ImHelper {
    private static boolean initialized;

    public static synchronized void init() {
        if (!initialized) {
            initialized = true;
            ImMessageHelper.registerMessageTypes();
        }
        RongLoginManager.refreshExtensionModules();
    }
}
