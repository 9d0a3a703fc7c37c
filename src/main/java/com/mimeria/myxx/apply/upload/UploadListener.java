/*
 * Callbacks through which an UploadTask reports per-file progress, completion and termination.
 */
package com.mimeria.myxx.apply.upload;

public interface UploadListener {

    void onProgress(String path, int progress);

    void onComplete(String path, String url);

    void onFinished(boolean finished);
}
