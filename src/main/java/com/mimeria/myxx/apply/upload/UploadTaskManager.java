/*
 * Process-wide registry that keeps one UploadTask per file path and starts, cancels or removes it
 * on request. Each instance method is synchronized on the single instance.
 */
package com.mimeria.myxx.apply.upload;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.mimeria.helper.FileUtils;

import java.util.HashMap;

public class UploadTaskManager {

    private HashMap<String, UploadTask> tasks = new HashMap<>();

    public static UploadTaskManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class defers creating the instance until getInstance is first called.
     */
    private static class InstanceHolder {

        static UploadTaskManager INSTANCE = new UploadTaskManager();
    }

    private UploadTaskManager() {
    }

    public synchronized void start(@NonNull String path, @NonNull String type, @NonNull UploadListener listener) {
        UploadTask task = tasks.get(path);

        if (task == null) {
            // A path with no file is reported with onFinished(false) and never registered.
            if (!FileUtils.isFileExists(path)) {
                listener.onFinished(false);
                return;
            }

            task = new UploadTask(path, type, listener);

            tasks.put(path, task);
        } else {
            // A running task ignores the call, so the new listener is not attached.
            if (task.isRunning()) {
                return;
            }

            // Finished tasks stay in the map, so a later start returns the stored url without
            // uploading again.
            if (task.getUrl() != null) {
                listener.onComplete(path, task.getUrl());
                return;
            }
        }

        task.startWithListener(listener);
    }

    public synchronized int getProgress(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }

        UploadTask task = tasks.get(path);

        return task == null ? 0 : task.getProgress();
    }

    public synchronized void cancel(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        UploadTask task = tasks.get(path);

        // Only running tasks are cancelled here. remove cancels in every case and drops the entry.
        if (task == null || !task.isRunning()) {
            return;
        }

        task.cancel();
    }

    public synchronized void remove(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        UploadTask task = tasks.get(path);

        if (task == null) {
            return;
        }

        task.cancel();

        tasks.remove(path);
    }
}
