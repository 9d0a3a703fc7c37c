package com.mimeria.myxx.im;

/**
 * The IM session of the logged-in user. refresh() reconnects it when it has dropped.
 */
public class ImSession {
    private static final ImSession instance = new ImSession();

    public static ImSession getInstance() {
        return instance;
    }

    public void refresh() {
        RongLoginManager loginManager = RongLoginManager.getInstance();
        if (loginManager.isDisconnected()) {
            loginManager.autoConnect();
        }
    }
}
