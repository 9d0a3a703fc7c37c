/*
 * Dumps the current logcat buffer into a new text file in the temp directory and returns that
 * file.
 */
package com.mimeria.myxx.util;

import com.mimeria.helper.IoUtils;
import com.mimeria.helper.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class LogcatUtil {
    public static File saveLogcat() {
        File file = StorageUtils.createFile(StorageUtils.getTempDir().getPath(), "logcat", ".txt");

        InputStream is = null;
        try {
            Process mLogcatProc = null;
            // The -d flag makes logcat print its buffer and exit, so the copy ends. After an
            // IOException the file is returned as it is, possibly empty.
            mLogcatProc = Runtime.getRuntime().exec("logcat -d");
            is = mLogcatProc.getInputStream();
            IoUtils.copyToFile(is, file);
        } catch (IOException e) {
            return file;
        } finally {
            IoUtils.closeQuietly(is);
        }
        return file;
    }
}
