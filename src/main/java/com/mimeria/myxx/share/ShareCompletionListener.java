/*
 * Callback receiving the channel id and success flag when a share attempt ends.
 */
package com.mimeria.myxx.share;

public interface ShareCompletionListener {

    void onShareFinished(int channel, boolean result);

}
