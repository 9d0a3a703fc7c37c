/*
 * Lazily builds one shared UploadManager that records resume state in the upload directory,
 * retries once and uses a fixed response timeout.
 */
package com.mimeria.myxx.apply.upload;

import com.mimeria.helper.StorageUtils;
import com.mimeria.myxx.publish.upload.QiniuUploader;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UploadManager;

import java.io.File;

public class UploadManagerProvider {

    private static UploadManager manager;

    /**
     * Synchronized so that concurrent first calls create only one manager.
     */
    public synchronized static UploadManager getManager() {
        if (manager == null) {
            createManager();
        }

        return manager;
    }

    private static void createManager() {
        String path = StorageUtils.getUploadDir().getPath();
        FileRecorder recorder = new FileRecorder(path);
        // Resume records are keyed by the upload key and the reversed file path
        KeyGenerator keyGenerator = new KeyGenerator() {

            @Override
            public String gen(String key, File file) {
                // For key a and file /x/y.jpg this gives a_._gpj.y/x/, so the same key used for
                // another file gets its own record.
                return key + "_._" + new StringBuffer(file.getAbsolutePath()).reverse();
            }
        };
        Configuration configuration = QiniuUploader.withServerZone(new Configuration.Builder())
                .recorder(recorder, keyGenerator)
                .retryMax(1)
                .responseTimeout(10).build();

        manager = new UploadManager(configuration);
    }
}
