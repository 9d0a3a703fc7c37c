/*
 * Resolves the app's working directories. The temp, image, upload and apk directories prefer
 * external app-specific storage when it is mounted and fall back to internal storage. Config, data
 * and at always live in internal storage. Every directory getter runs FileUtils.ensureDir before
 * returning. createFile only composes a path inside one of these directories.
 */
package com.mimeria.helper;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class StorageUtils {
    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Builds a File object without creating anything on disk. An empty directory falls back to
     * getTempDir and an empty name to a random UUID. A non-empty ext is joined with a dot, so
     * ("/d", "a", "txt") gives /d/a.txt.
     */
    public static File createFile(String directory, String fileName, String ext) {
        File dir;
        if (TextUtils.isEmpty(directory)) {
            dir = getTempDir();
        } else {
            dir = new File(directory);
        }
        StringBuilder file = new StringBuilder();
        if (TextUtils.isEmpty(fileName)) {
            file.append(DigestUtils.generateUuid());
        } else {
            file.append(fileName);
        }
        if (!TextUtils.isEmpty(ext)) {
            file.append(".").append(ext);
        }
        return new File(dir, file.toString());
    }

    /**
     * External cache/temp is used if available, otherwise internal cache/temp.
     */
    public static File getTempDir() {
        if (isExternalStorageMounted()) {
            File externalCacheDir = getExternalCacheSubdir("temp");
            if (externalCacheDir != null) {
                return externalCacheDir;
            }
        }
        return getCacheSubdir("temp");
    }

    public static File getConfigDir() {
        return getFilesSubdir("config");
    }

    public static File getDataDir() {
        return getFilesSubdir("data");
    }

    /**
     * getExternalFilesDir can return null while storage is unavailable. The null check then falls
     * back to internal files/image.
     */
    public static File getImageDir() {
        if (isExternalStorageMounted()) {
            File externalImageDir = getExternalFilesSubdir("image");
            if (externalImageDir != null) {
                return externalImageDir;
            }
        }
        return getFilesSubdir("image");
    }

    public static File getUploadDir() {
        if (isExternalStorageMounted()) {
            File externalUploadDir = getExternalFilesSubdir("upload");
            if (externalUploadDir != null) {
                return externalUploadDir;
            }
        }
        return getFilesSubdir("upload");
    }

    public static File getApkDir() {
        if (isExternalStorageMounted()) {
            File externalApkDir = getExternalFilesSubdir("apk");
            if (externalApkDir != null) {
                return externalApkDir;
            }
        }
        return getFilesSubdir("apk");
    }

    public static File getAtDir() {
        return getFilesSubdir("at");
    }

    /**
     * Internal directories come from the AppContext singleton, which must already exist when any
     * getter is called.
     */
    private static File getFilesSubdir(String subdir) {
        File rootDir = AppContext.getInstance().getFilesDir();
        File tempDir = new File(rootDir, subdir);
        FileUtils.ensureDir(tempDir);
        return tempDir;
    }

    private static File getCacheSubdir(String subdir) {
        File rootDir = AppContext.getInstance().getCacheDir();
        File tempDir = new File(rootDir, subdir);
        FileUtils.ensureDir(tempDir);
        return tempDir;
    }

    /**
     * The public DCIM directory is shared with other apps. It is null when external storage is not
     * mounted.
     */
    public static File getDcimDir() {
        if (!isExternalStorageMounted()) {
            return null;
        }
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        FileUtils.ensureDir(dcim);
        return dcim;
    }

    /**
     * Returns the "mimeria" folder under the shared Pictures directory. Callers that build photo
     * paths treat null as "storage not mounted".
     */
    public static File getAppPicturesDir() {
        if (!isExternalStorageMounted()) {
            return null;
        }
        File picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "mimeria");
        FileUtils.ensureDir(picturesDir);
        return picturesDir;
    }

    private static File getExternalFilesSubdir(String subdir) {
        File tempDir = AppContext.getInstance().getExternalFilesDir(subdir);
        FileUtils.ensureDir(tempDir);
        return tempDir;
    }

    /**
     * getExternalCacheDir may return null. That null is passed on so getTempDir can fall back to
     * internal cache.
     */
    private static File getExternalCacheSubdir(String subdir) {
        File rootDir = AppContext.getInstance().getExternalCacheDir();
        if (rootDir == null) {
            return null;
        }
        File tempDir = new File(rootDir, subdir);
        FileUtils.ensureDir(tempDir);
        return tempDir;
    }
}
