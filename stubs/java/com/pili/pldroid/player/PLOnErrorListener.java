// Stand-in for PLDroidPlayer (com.pili.pldroid.player), which no registry serves: called when a video cannot be played.
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    /** -3: the video could not be opened. */
    boolean onError(int errorCode);
}
