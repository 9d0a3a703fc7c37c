/*
 * Reports one upload's progress, its stored key or its failure, keyed by the local file path.
 */
package com.mimeria.myxx.publish.upload;

public interface UploadCallback {
    void onProgress(String filePath, double percent);
    void onSuccess(String filePath, String finalKey);
    void onFailure(String filePath);
}
