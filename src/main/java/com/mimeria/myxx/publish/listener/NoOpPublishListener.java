/*
 * PublishListener whose four callbacks all do nothing, usable wherever a listener is required but
 * no reaction to publish events is wanted.
 */
package com.mimeria.myxx.publish.listener;

public class NoOpPublishListener implements PublishListener {
    @Override
    public void onSuccess(String uniqueId, String response) {

    }

    @Override
    public void onProgress(String uniqueId, int progress) {

    }

    @Override
    public void onFailure(String uniqueId) {

    }

    @Override
    public void onCancel(String uniqueId) {

    }
}
