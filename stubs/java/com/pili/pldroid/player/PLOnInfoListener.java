// Stand-in for PLDroidPlayer (com.pili.pldroid.player), which no registry serves: player events.
package com.pili.pldroid.player;

public interface PLOnInfoListener {
    /** what 3: the first frame is rendered; 701/702: buffering starts/ends. */
    void onInfo(int what, int extra);
}
