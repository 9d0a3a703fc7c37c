/*
 * Callback that receives the index of a selected entry.
 */
package com.mimeria.myxx.share;

public interface ShareIndexCallback {

    void onIndexSelected(int index);

}
