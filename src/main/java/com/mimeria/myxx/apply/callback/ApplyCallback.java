package com.mimeria.myxx.apply.callback;

/**
 * onError gets the type that was passed to ProgressTracker.fail.
 */
public interface ApplyCallback {
    void onStart();

    void onProgress(int progress);

    void onComplete();

    void onError(int type);
}
