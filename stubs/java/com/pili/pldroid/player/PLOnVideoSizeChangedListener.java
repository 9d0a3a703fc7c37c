// Stand-in for PLDroidPlayer (com.pili.pldroid.player), which no registry serves: called with the size of the video.
package com.pili.pldroid.player;

public interface PLOnVideoSizeChangedListener {
    void onVideoSizeChanged(int width, int height);
}
