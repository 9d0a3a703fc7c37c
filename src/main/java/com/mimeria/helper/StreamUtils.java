/*
 * Provides stream helpers for buffered copying, closing many resources without throwing, reading
 * whole text streams, channel-based file copying, and reading assets as UTF-8 text.
 */
package com.mimeria.helper;

import android.content.Context;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.channels.FileChannel;

import org.apache.http.util.CharArrayBuffer;

public final class StreamUtils {

    public static void copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[4096];
        int bytesRead = 0;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Null arrays and null entries are skipped. A failing close is logged, and the remaining
     * resources are still closed.
     */
    public static void closeQuietly(final Closeable... closeables) {
        if (closeables == null) {
            return;
        }

        for (int i = 0; i < closeables.length; i++) {
            Closeable closeable = closeables[i];
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    LogUtils.error("IOUtilities", "Could not close stream", e);
                }
            }
        }
    }

    /**
     * Reads to the end and closes the stream through its reader. An empty charset falls back to
     * the file.encoding property, or utf-8 if that is unset. available() only sizes the initial
     * buffer.
     */
    public static String readText(InputStream is, String charset) throws IOException {
        if(TextUtils.isEmpty(charset)) {
            charset = System.getProperty("file.encoding", "utf-8");
        }
        Reader reader = new InputStreamReader(is, charset);

        CharArrayBuffer contents = new CharArrayBuffer(is.available());
        try {
            char[] buffer = new char[4096];
            int count = 0;
            while ((count = reader.read(buffer)) != -1) {
                contents.append(buffer, 0, count);
            }
            // Skip a leading UTF-8 byte order mark
            return contents.substring("utf-8".equalsIgnoreCase(charset) && contents.length() > 0 && '\uFEFF' == contents.charAt(0) ? 1 : 0, contents.length());
        } finally {
            StreamUtils.closeQuietly(reader);
        }
    }

    /**
     * Does nothing when the source is missing; otherwise the target is created or truncated. Both
     * channels are closed even when the transfer throws.
     */
    static public void copyFile(File source, File target) throws IOException {
        if (source.exists()) {
            FileChannel input = null;
            FileChannel output = null;
            try {
                input = new FileInputStream(source).getChannel();
                output = new FileOutputStream(target).getChannel();
                input.transferTo(0, input.size(), output);
            } finally {
                closeQuietly(input, output);
            }
        }
    }
    /**
     * Returns an empty string for an empty path or any error, so callers cannot tell a missing
     * asset from an empty one.
     */
    public static String readAssetText(Context context, String assetFilePath) {
        if(TextUtils.isEmpty(assetFilePath))
            return "";
        try {
            InputStream is = context.getAssets().open(assetFilePath);
            return readText(is,"utf-8");
        } catch (Exception e) {
            LogUtils.error(e.toString());
            return "";
        }
    }
}
