package com.mimeria.helper;

import android.text.TextUtils;

import java.io.File;

public class PhotoFiles {
    /**
     * An empty or null uuid gives false without touching storage.
     */
    public static boolean cacheExists(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return false;
        }
        String path = getCachePath(uuid);
        return path != null && FileUtils.isFileExists(path);
    }

    /**
     * Builds <app pictures dir>/<uuid>.jpg; the pictures dir is null when external storage isn't
     * mounted, and null is returned then.
     */
    public static String getCachePath(String uuid) {
        File picturesDir = StorageUtils.getAppPicturesDir();
        if (picturesDir == null) {
            return null;
        }
        StringBuilder photoFile = new StringBuilder();
        photoFile.append(picturesDir.getPath()).append(File.separator).append(uuid).append(".").append("jpg");
        return photoFile.toString();
    }
}
