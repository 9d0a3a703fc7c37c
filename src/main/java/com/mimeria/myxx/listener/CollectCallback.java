package com.mimeria.myxx.listener;

/**
 * Result of collecting an item into an album.
 */
public interface CollectCallback {
    void onResult(boolean success);
}
