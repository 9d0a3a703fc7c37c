package com.mimeria.helper;

import android.text.TextUtils;

import java.io.File;

public class PhotoFiles {
    /**
     * An empty or null uuid gives false without touching storage.
     */
    public static boolean cacheExists(String uuid) {
        return TextUtils.isEmpty(uuid) ? false : FileUtils.isFileExists(getCachePath(uuid));
    }

    /**
     * Builds <app pictures dir>/<uuid>.jpg; the pictures dir is null when external storage isn't
     * mounted.
     */
    public static String getCachePath(String uuid) {
        StringBuilder photoFile = new StringBuilder();
        photoFile.append(StorageUtils.getAppPicturesDir().getPath()).append(File.separator).append(uuid).append(".").append("jpg");
        return photoFile.toString();
    }
}
