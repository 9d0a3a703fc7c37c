/*
 * Stores resumable-upload records for the upload library's Recorder interface, one file per key,
 * in a directory that the constructor creates. Keys are URL-safe Base64 encoded so that any
 * characters form a valid file name.
 */
package com.mimeria.myxx.apply.upload;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mimeria.helper.FileUtils;
import com.mimeria.helper.StreamUtils;
import com.qiniu.android.storage.Recorder;
import com.qiniu.android.utils.UrlSafeBase64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileRecorder implements Recorder {

    private String directory;

    public FileRecorder(String directory) {
        this.directory = directory;

        FileUtils.ensureDir(new File(directory));
    }

    @Override
    public void set(String key, byte[] value) {
        // Overwrites any earlier record for the key. An IOException is printed and the stream is
        // still closed.
        File file = new File(directory, UrlSafeBase64.encodeToString(key));
        FileOutputStream stream = null;

        try {
            stream = new FileOutputStream(file);
            stream.write(value);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }

        StreamUtils.closeQuietly(stream);
    }

    @Override
    public byte[] get(String key) {
        File file = new File(directory, UrlSafeBase64.encodeToString(key));

        if (!file.exists()) {
            return null;
        }

        // The buffer is sized to the whole file and filled by a single read.
        byte[] buffer = new byte[(int) file.length()];
        FileInputStream stream = null;
        int result = 0;

        try {
            stream = new FileInputStream(file);
            result = stream.read(buffer);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }

        StreamUtils.closeQuietly(stream);

        // A zero-length record file reads 0 bytes and is reported as no record, the same as a
        // missing file.
        return result == 0 ? null : buffer;
    }

    @Override
    public void del(String key) {
        FileUtils.deleteFile(new File(directory, UrlSafeBase64.encodeToString(key)));
    }
}
