package com.mimeria.myxx.publish.listener;

public interface PublishListener {

    void onSuccess(String uniqueId, String pingbackResult);

    void onProgress(String uniqueId, int progress);

    void onFailure(String uniqueId);

    void onCancel(String uniqueId);
}
