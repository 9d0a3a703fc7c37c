/*
 * Writes messages to Android's Log, dropping those below minLevel. When globalTag is set, messages
 * are routed under that tag. Throwables are logged as their full stack trace text.
 */
package com.mimeria.helper;

import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

final class LogUtils {
    private static int minLevel;
    private static Object lock;
    private static String globalTag;

    static {
        // -1 is below every Log priority constant, so by default every message passes the level
        // check.
        minLevel = -1;
        lock = new Object();
    }

    public static int warn(String tag, String msg) {
        return println(Log.WARN, tag, msg);
    }

    public static int warn(String tag, Throwable tr) {
        return println(Log.WARN, tag, stackTraceToString(tr));
    }

    /**
     * If String.format throws, for example on a bad pattern, the pattern is returned with each
     * argument's toString appended, in order.
     */
    private static String format(String pattern, Object... args) {
        String ret;
        try {
            ret = String.format(Locale.US, pattern, args);
        } catch (Exception e) {
            StringBuilder ret2 = new StringBuilder();
            ret2.append(pattern);
            for (Object arg : args) {
                ret2.append(arg.toString());
            }
            ret = ret2.toString();
        }
        return ret;
    }

    public static int error(String msg) {
        return println(Log.ERROR, null, msg);
    }

    public static int error(Throwable tr) {
        return println(Log.ERROR, null, stackTraceToString(tr));
    }

    public static int error(String tag, String msg, Throwable tr) {
        return println(Log.ERROR, tag, msg + "\n" + stackTraceToString(tr));
    }

    public static String stackTraceToString(Throwable ex) {
        if (ex == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        ThrowableExtension.printStackTrace(ex, new PrintWriter(sw));
        return sw.toString();
    }

    /**
     * A null msg is logged as "". With tag "Net", globalTag "App" and msg "x", the line "[Net]x"
     * is logged under "App". With globalTag empty, or equal to tag, the message goes out under its
     * own tag. The result is Log.println's return value, or 0 when the level is filtered out.
     */
    public static int println(int level, String tag, String msg) {
        String logMsg;
        int res = 0;
        if (msg == null) {
            msg = "";
        }
        if (level >= minLevel) {
            if (TextUtils.isEmpty(globalTag) || globalTag.equals(tag)) {
                res = Log.println(level, tag, msg);
            } else {
                if (TextUtils.isEmpty(tag) && !TextUtils.isEmpty(globalTag)) {
                    logMsg = msg;
                } else {
                    logMsg = format("[%s]%s", tag, msg);
                }
                res = Log.println(level, globalTag, logMsg);
            }
        }
        return res;
    }
}
