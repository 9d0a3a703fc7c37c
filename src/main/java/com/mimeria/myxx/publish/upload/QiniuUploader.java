/*
 * Wraps a single Qiniu UploadManager for the app. startUpload creates an UploadTask per local
 * file; that task first fetches a key and token, then returns through putFile to hand the file to
 * the manager. The task object acts as progress handler, cancellation signal and completion
 * handler for its upload. tasks keeps the latest task per file path so that cancelUpload can flag
 * it, and chunked uploads record their progress through FileRecorder.
 */
package com.mimeria.myxx.publish.upload;

import android.net.Uri;
import android.util.Log;

import com.mimeria.myxx.util.ServerUrls;
import com.qiniu.android.common.FixedZone;

import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class QiniuUploader {

    private static QiniuUploader instance = null;

    /**
     * The instance is created lazily under the class lock, so concurrent first calls share one
     * instance and one UploadManager.
     */
    public static synchronized QiniuUploader getInstance() {
        if (null == instance) {
            instance = new QiniuUploader();
        }

        return instance;
    }

    private final UploadManager uploadManager;
    private final Map<String, UploadTask> tasks;


    private QiniuUploader() {
        FileRecorder fileRecorder = new FileRecorder();
        KeyGenerator keyGenerator = new KeyGenerator() {
            // For upload key k and path /a/b.jpg, the record key is k_._gpj.b/a/.
            public String gen(String key, File file) {
                // record key: upload key plus the reversed absolute file path
                return key + "_._" + new StringBuffer(file.getAbsolutePath()).reverse();
            }
        };

        // retryMax(0) turns off SDK retries, so one failed request fails the upload. Files above
        // 512 KiB are sent in 256 KiB chunks, each recorded for resume.
        Configuration config = withServerZone(new Configuration.Builder())
                .recorder(fileRecorder, keyGenerator)  // recorder分片上传时，已上传片记录器
                .retryMax(0)                           // 重试次数
                .putThreshhold(512 * 1024)             // 分片上传阈值
                .chunkSize(256 * 1024)                 // 分片大小
                .connectTimeout(10)                    // 链接超时
                .responseTimeout(60)                   // 服务器响应超时
                .build();
        uploadManager = new UploadManager(config);

        tasks = new HashMap<>();
    }

    /**
     * With the built-in API host, files go to Qiniu's own upload hosts. Any other server set in
     * local_config.json takes the uploads itself (Qiniu's upload protocol), on the same scheme.
     */
    public static Configuration.Builder withServerZone(Configuration.Builder builder) {
        if (!ServerUrls.isApiHost()) {
            Uri api = Uri.parse(ServerUrls.getApiUrl());
            builder.zone(new FixedZone(new String[]{api.getEncodedAuthority()}))
                    .useHttps("https".equals(api.getScheme()));
        }
        return builder;
    }

    public void startUpload(String filePath, String tokenType, UploadCallback callback) {
        Log.d("upload", "start upload, file = " + filePath);

        UploadTask task = new UploadTask(filePath, tokenType, callback);
        // Uploading the same path again replaces the earlier map entry, so cancelUpload then
        // reaches only the newer task.
        tasks.put(filePath, task);
        task.start();
    }

    public void putFile(String filePath, String key, String token, UploadTask task) {
        Log.d("upload", "upload, file = " + filePath);
        // The arguments are params, mime type and CRC check (off), followed by the task as
        // progress handler and as cancellation signal.
        UploadOptions options = new UploadOptions(null, null, false, task, task);
        uploadManager.put(filePath, key, token, task, options);
    }

    public void cancelUpload(String filePath) {
        Log.d("upload", "cancel upload, file = " + filePath);
        UploadTask task = tasks.get(filePath);
        if (null != task) {
            // Cancelling only sets a flag that the SDK reads through isCancelled. A path with no
            // task does nothing.
            task.cancel();
        }
    }
}
