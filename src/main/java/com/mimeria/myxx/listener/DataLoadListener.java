package com.mimeria.myxx.listener;

/**
 * Asks the owner to load its data again.
 */
public interface DataLoadListener {
    void onRefresh();
}
