/*
 * Provides null-tolerant helpers for creating, deleting, sizing, reading and writing files. Most
 * operations report failure through a false or null result, or by doing nothing. Only
 * openOutputStream declares an IOException. Writers create missing parent directories first, and
 * reads go through IoUtils.
 */
package com.mimeria.helper;

import android.net.Uri;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.regex.Pattern;

public final class FileUtils {

    private static final Pattern validPathPattern = Pattern.compile("[\\w%+,./=_-]+");

    /**
     * A regular file at the path is deleted and replaced by a directory, while an existing
     * directory is left alone. mkdirs failures are not reported.
     */
    public static void ensureDir(File dir) {
        if (dir != null) {
            if (dir.exists()) {
                if (dir.isFile()) {
                    dir.delete();
                    dir.mkdirs();
                }
            } else {
                dir.mkdirs();
            }
        }
    }

    public static void ensureParentDir(File file) {
        if (file != null) {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
        }
    }

    public static boolean isFileExists(String filePath) {
        if (TextUtils.isEmpty(filePath)) return false;
        return isFile(new File(filePath));
    }

    public static boolean isFile(File file) {
        return (file != null && file.exists() && file.isFile());
    }

    public static boolean deleteFile(String filePath) {
        boolean result = false;
        if (!TextUtils.isEmpty(filePath)){
            File file = new File(filePath);
            if (file.exists()) {
                result = file.delete();
            }
        }
        return result;
    }
    public static boolean deleteFile(File file) {
        if (file != null && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * Children are removed before their directory because a directory must be empty to be deleted.
     * listFiles returns null for unreadable directories, so for those only the directory itself is
     * attempted.
     */
    public static void deleteRecursively(
            final File file) {
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                final File[] children = file.listFiles();
                if (children != null) {
                    for (final File child : children) {
                        deleteRecursively(child);
                    }
                }
            }
            deleteFile(file);
        }
    }
    public static void writeString(File file, String data) {
        FileUtils.writeString(file, data, false, "utf-8");
    }

    /**
     * A null file or null or empty data writes nothing, not even an empty file. When append is
     * false the file is truncated, and the charset must be a name Java recognises. I/O errors are
     * ignored, so callers get no signal that the write failed.
     */
    public static void writeString(final File file,
                                   final String data,
                                   final boolean append,
                                   final String charset) {
        if (file == null || TextUtils.isEmpty(data)) return;
        ensureParentDir(file);
        OutputStreamWriter outputStreamWriter = null;
        try {
            outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file, append), charset);
            outputStreamWriter.write(data);
        } catch (final IOException ex) {

        } finally {
            IoUtils.closeQuietly(outputStreamWriter);
        }
    }

    /**
     * Replaces the file's contents. I/O errors are ignored.
     */
    public static void writeBytes(File file, byte[] bytes) {
        ensureParentDir(file);
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(file);
            os.write(bytes);
            os.flush();
            os.close();
        } catch (final IOException ex) {

        } finally {
            IoUtils.closeQuietly(os);
        }
    }

    /**
     * Returns null when the path is not a regular file, cannot be opened, or reading fails.
     */
    public static String readString(File file) {
        String json = null;
        FileInputStream is = null;
        if (isFile(file)) {
            is = openInputStream(file);
            if (is != null) {
                try {
                    json = IoUtils.readString(is);
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                } finally {
                    IoUtils.closeQuietly(is);
                }
            }
        }
        return json;
    }

    private static FileInputStream openInputStream(final File file) {
        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
        } catch (final FileNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return is;
    }

    /**
     * Deletes any existing file and recreates it, along with its parent directories, so the stream
     * starts empty. The caller owns the stream and must close it.
     */
    public static FileOutputStream openOutputStream(final File file)
            throws IOException {
        deleteFile(file);
        ensureParentDir(file);
        file.createNewFile();
        return new FileOutputStream(file);
    }

    public static Uri toUri(String filePath) {
        return Uri.parse(toFileUri(filePath));
    }
    public static String toFileUri(String filePath) {
        return ("file://" + filePath);
    }
    public static long getSize(String filePath) {
        if(TextUtils.isEmpty(filePath))
            return 0;
        return getSize(new File(filePath));
    }

    /**
     * Sums the lengths of regular files recursively. Missing paths and empty or unlistable
     * directories count as 0.
     */
    public static long getSize(File file) {
        if (file == null || !file.exists())
            return 0;
        if (file.isDirectory()) {
            final File[] children = file.listFiles();
            long size = 0;
            if (children == null || children.length == 0)
                return 0;

            for (final File child : children) {
                size += getSize(child);
            }
            return size;
        }


        return file.length();

    }
}
