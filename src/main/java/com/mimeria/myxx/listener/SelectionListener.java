package com.mimeria.myxx.listener;

/**
 * The selection of a selector list changed, from the old count to the new one.
 */
public interface SelectionListener {
    void onSelectionChanged(int oldCount, int newCount);
}
