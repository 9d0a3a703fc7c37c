package com.mimeria.myxx.apply.callback;

/**
 * onFinish gets the post id that was passed to ProgressTracker.finish.
 */
public interface ApplyCallback {
    void onStart();

    void onProgress(int progress);

    void onError();

    void onFinish(int postId);
}
