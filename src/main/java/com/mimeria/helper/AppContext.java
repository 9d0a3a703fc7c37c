/*
 * Holds a single process-wide Context wrapper built from the app's own package context, with its
 * code included. init must run before getInstance, which returns null until then. Later init calls
 * change nothing.
 */
package com.mimeria.helper;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

public class AppContext extends ContextWrapper {
    private static AppContext instance;

    public static synchronized void init(Context context) {
        if (instance == null) {
            try {
                instance = new AppContext(context.createPackageContext(context.getPackageName(),
                        CONTEXT_INCLUDE_CODE));
            } catch (PackageManager.NameNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static AppContext getInstance() {
        return instance;
    }

    private AppContext(Context base) {
        super(base);
    }
}
