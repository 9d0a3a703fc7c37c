/*
 * Stream and file helpers, most of them thin delegations to StreamUtils and FileUtils. readText
 * and copyFile do their own reading and copying and report failure through a return value instead
 * of throwing.
 */
package com.mimeria.helper;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Scanner;

public class IoUtils {
    private static final String TAG = IoUtils.class.getSimpleName();

    public static void copy(InputStream input, OutputStream output) throws IOException {
        StreamUtils.copy(input, output);
    }

    /**
     * Only the output stream this method opens is closed. The caller keeps ownership of the input
     * stream and must close it.
     */
    public static void copyToFile(InputStream stream, File file) throws IOException {
        FileOutputStream out = null;
        try {
            out = FileUtils.openOutputStream(file);
            copy(stream, out);
        } finally {
            closeQuietly(out);
        }
    }

    public static void closeQuietly(Closeable... cs) {
        StreamUtils.closeQuietly(cs);
    }

    /**
     * Passes a null charset, which leaves the choice of decoding to StreamUtils.readText.
     */
    public static String readString(InputStream stream) throws IOException {
        return readString(stream, null);
    }

    public static String readString(InputStream input, String charset) throws IOException {
        return StreamUtils.readText(input, charset);
    }

    public static String readText(InputStream is) {
        String content = "";
        try {
            // The "\A" delimiter matches only at the start of input, so the single token is the
            // whole stream decoded as UTF-8. An empty stream leaves content as "".
            Scanner scanner = new Scanner(is, "UTF-8").useDelimiter("\\A");
            if (scanner.hasNext()) {
                content = scanner.next();
            }
            // The stream is closed here. If close throws, the trace is printed and the text
            // already read is still returned.
            is.close();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return content;
    }

    public static boolean copyFile(File in, File out) {
        File parent = out.getParentFile();
        // Missing parent directories are created first. If that fails, the method returns false
        // without opening anything.
        if (parent.exists() || parent.mkdirs()) {
            BufferedInputStream bufferedInputStream = null;
            BufferedOutputStream bufferedOutputStream = null;
            try {
                bufferedInputStream = new BufferedInputStream(new FileInputStream(in));
                bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(out));
                // The inner catch handles read and write failures, and the outer catch handles
                // failure to open either file. Both cases end with false.
                try {
                    byte[] buffer = new byte[4096];
                    while (true) {
                        int size = bufferedInputStream.read(buffer);
                        if (size == -1) {
                            break;
                        }
                        bufferedOutputStream.write(buffer, 0, size);
                    }
                    bufferedOutputStream.flush();
                    // True is returned only after a full copy and flush. The finally block still
                    // closes both streams after this return.
                    return true;
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            } catch (IOException e2) {
                ThrowableExtension.printStackTrace(e2);
            } finally {
                closeQuietly(bufferedInputStream, bufferedOutputStream);
            }
        }
        return false;
    }
}
