/*
 * Identifies which of the app's processes is running by matching this pid against
 * ActivityManager's list of running processes. The name is cached in a static field after the
 * first match. AppContext.init must have been called before the first lookup.
 */
package com.mimeria.util;

import android.app.ActivityManager;
import android.content.Context;

import com.mimeria.helper.AppContext;

import java.util.List;

public class ProcessUtils {

    private static String processName;
    public static boolean isMainProcess() {
        if ("com.mimeria.myxx".equals(getProcessName())) {
            return true;
        }
        return false;
    }

    public static boolean isChannelProcess() {
        if ("com.mimeria.myxx:channel".equals(getProcessName())) {
            return true;
        }
        return false;
    }

    public static String getProcessName() {
        if (processName == null) {
            ActivityManager am = (ActivityManager) AppContext.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
                if (info.pid == pid) {
                    processName = info.processName;
                    return processName;
                }
            }
            // When no entry matches, null is returned and nothing is cached, so the next call
            // searches again.
            return null;
        } else {
            return processName;
        }
    }
}
