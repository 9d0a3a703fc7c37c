/*
 * No-op DownloadListener for callers that start a download without needing any of its callbacks.
 */
package com.mimeria.download;

import java.io.File;

public class EmptyDownloadListener implements Downloader.DownloadListener {
    @Override
    public void onStart(String url) {
        // do nothing
    }

    @Override
    public void onProgress(String url, int progress) {

    }

    @Override
    public void onSuccess(String url, File file) {
        // do nothing
    }

    @Override
    public void onFailure(String url) {
        // do nothing
    }
}
