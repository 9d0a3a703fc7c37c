/*
 * Callbacks a publish task reports to, each keyed by the task's uniqueId.
 */
package com.mimeria.myxx.publish.listener;

public interface PublishListener {

    void onSuccess(String uniqueId, String response);

    void onProgress(String uniqueId, int progress);

    void onFailure(String uniqueId);

    void onCancel(String uniqueId);
}
