/*
 * Runs one publish job in two phases: upload the files a subclass listed, then call its doPublish
 * to submit them. A caller must call collectFiles before start. start totals file sizes and sets
 * state to 1. With no files it publishes at once; otherwise it hands each file to QiniuUploader
 * with this task as the UploadCallback. Upload callbacks record bytes per path to move progress
 * from 10 to 99 and store each returned URL in uploadedUrls, which doPublish reads once every file
 * has succeeded. An upload failure or a cancel stops all listed uploads and reports to the
 * listener.
 */
package com.mimeria.myxx.publish.task;

import android.os.Parcelable;
import android.util.Log;

import com.mimeria.helper.DigestUtils;
import com.mimeria.helper.FileUtils;
import com.mimeria.myxx.publish.listener.PublishListener;
import com.mimeria.myxx.publish.upload.QiniuUploader;
import com.mimeria.myxx.publish.upload.UploadCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class PublishTask implements UploadCallback {

    /**
     * Generated by DigestUtils.generateUuid and passed to every listener callback, so receivers
     * can tell tasks apart.
     */
    public final String uniqueId;
    public int publishType;
    /**
     * 0 before start and after reset; start sets it to 1, and this class assigns no other value.
     */
    public int state;
    public int progress; // 0~99为发布进度。
    protected Parcelable model;

    /**
     * Filled by collectFiles and emptied by reset, so collectFiles must run again before a second
     * start.
     */
    protected List<UploadFile> files;
    protected Map<String, Long> fileSizes;
    protected long totalSize;
    protected Map<String, Long> uploadedSizes;
    /**
     * Maps each local path to its uploaded URL; onSuccess fills it and subclasses' doPublish reads
     * it.
     */
    protected Map<String, String> uploadedUrls;
    /**
     * Counts success callbacks; reaching files.size() triggers doPublish.
     */
    protected int uploadedCount;

    protected PublishListener listener;

    protected PublishTask(Parcelable model) {
        this.model = model;
        this.uniqueId = DigestUtils.generateUuid();
        this.publishType = 0;
        this.state = 0;
        this.progress = 0;
        files = new ArrayList<>();
        fileSizes = new HashMap<>();
        uploadedSizes = Collections.synchronizedMap(new HashMap<>());
        uploadedUrls = new HashMap<>();
    }

    public void setListener(PublishListener listener) {
        this.listener = listener;
    }

    public Parcelable getModel() {
        return model;
    }

    public abstract void collectFiles();

    /**
     * Does not call collectFiles itself. Sizes are summed first so updateProgress has a
     * denominator before any upload callback arrives.
     */
    public final void start() {
        for (UploadFile file : files) {
            long fileSize = FileUtils.getSize(file.path);
            fileSizes.put(file.path, fileSize);
            totalSize += fileSize;
        }

        Log.d("publisher", "start, uniqueId = " + uniqueId);
        state = 1; // 进行中。
        // With nothing to upload, progress jumps to 99 and the API call is made directly.
        // Otherwise progress starts at 10, the floor of the upload range.
        if (files.isEmpty()) {
            progress = 99;
            doPublish();
        } else {
            progress = 10;
            uploadFiles();
        }
        notifyProgress();
    }

    protected abstract void doPublish();

    @Override
    public void onProgress(String filePath, double percent) {
        // Records the file's known size times percent as the bytes sent for that path, replacing
        // the previous value.
        long size = (long) (fileSizes.get(filePath) * percent);
        uploadedSizes.put(filePath, size);
        updateProgress();
    }

    @Override
    public void onSuccess(String filePath, String downloadUrl) {
        // Marks the file fully sent before storing its URL. doPublish runs only on the callback
        // that brings uploadedCount up to files.size().
        long size = fileSizes.get(filePath);
        uploadedSizes.put(filePath, size);
        updateProgress();

        uploadedUrls.put(filePath, downloadUrl);
        uploadedCount++;
        if (uploadedCount == files.size()) {
            Log.d("publisher", "publish, uniqueId = " + uniqueId);
            doPublish();
        }
    }

    /**
     * Sums bytes over all paths and maps the fraction onto 10..99. For example, 500 of 1000 bytes
     * gives 10 + 89 * 0.5 = 54.5, truncated to 54; a value not above the current progress is
     * ignored.
     */
    private void updateProgress() {
        long uploadedSize = 0;
        for (long size : uploadedSizes.values()) {
            uploadedSize += size;
        }

        // 进度区间为10 ~ 99。
        int currentProgress = (int) (10.0f + 89.0f * (uploadedSize * 1.0f / totalSize));
        if (progress < currentProgress) { // 进度只能增加。
            progress = currentProgress;
            notifyProgress();
        }
    }

    private void notifyProgress() {
        Log.d("publisher", "on progress, uniqueId = " + uniqueId + ", progress = " + progress);
        if (listener != null) {
            listener.onProgress(uniqueId, progress);
        }
    }

    @Override
    public void onFailure(String filePath) {
        cancelUploads();
        if (filePath == null) { // 主动取消。
            Log.d("publisher", "publish failure (user cancel)");
            if (listener != null) {
                listener.onCancel(uniqueId);
            }
        } else {
            Log.d("publisher", "publish failure (upload error), file = " + filePath);
            if (listener != null) {
                listener.onFailure(uniqueId);
            }
        }
    }

    /**
     * Starts all uploads at once. Completion order is left to the uploader, so onSuccess counts
     * results instead of relying on order.
     */
    private void uploadFiles() {
        for (UploadFile file : files) {
            QiniuUploader.getInstance().startUpload(file.path, file.type, this);
        }
    }

    /**
     * A null filePath means the user cancelled.
     */
    public void cancel(String filePath) {
        onFailure(filePath);
    }

    /**
     * Returns the task to its pre-start state while keeping uniqueId, model, listener and
     * publishType.
     */
    public void reset() {
        state = 0;
        progress = 0;
        files.clear();
        fileSizes.clear();
        uploadedSizes.clear();
        uploadedUrls.clear();
        uploadedCount = 0;
        totalSize = 0;
    }

    private void cancelUploads() {
        for (UploadFile file : files) {
            QiniuUploader.getInstance().cancelUpload(file.path);
        }
    }

    /**
     * A file to upload. Its local path is also the key in every per-file map, and its type string,
     * such as picture or video, is passed to the uploader.
     */
    public static class UploadFile {
        public final String path;
        public final String type;

        public UploadFile(String path, String type) {
            this.path = path;
            this.type = type;
        }
    }
}
