/*
 * Callbacks for a live session's readiness, state changes and closing.
 */
package com.mimeria.myxx.live.chat;

public interface LiveEventListener {
    void onReady();

    void onStateChanged(int state);

    void onClosed();
}
