/*
 * Does nothing for every callback, so callers override only the ones they need.
 */
package com.mimeria.myxx.apply.upload;

public class UploadListenerAdapter implements UploadListener {

    @Override
    public void onProgress(String path, int progress) {
    }

    @Override
    public void onComplete(String path, String url) {
    }

    @Override
    public void onFinished(boolean finished) {
    }
}
