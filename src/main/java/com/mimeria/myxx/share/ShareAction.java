package com.mimeria.myxx.share;

/**
 * Receives the action chosen in the share menu (delete, report, edit, ...), by action id.
 */
public interface ShareAction {
    void onAction(int action);
}
