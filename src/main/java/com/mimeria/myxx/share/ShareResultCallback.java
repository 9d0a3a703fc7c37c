/*
 * Callback taking a success flag and an accompanying action object.
 */
package com.mimeria.myxx.share;

public interface ShareResultCallback {

    void onResult(boolean succes, Object actionData);

}
