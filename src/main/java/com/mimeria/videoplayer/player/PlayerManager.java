/*
 * Keeps one MediaPlayerWrapper per uri in a process-wide singleton, so repeated requests for the
 * same uri share one player. getPlayer creates a wrapper and caches it on first use. removePlayer
 * releases the wrapper and drops it, unless the uri is in retainedKeys.
 */
package com.mimeria.videoplayer.player;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;

public class PlayerManager{

    private static PlayerManager instance;
    private HashMap<String, MediaPlayerWrapper> players = new HashMap<>();
    private HashSet<String> retainedKeys = new HashSet<>();

    public static synchronized PlayerManager getInstance() {

        if (instance == null) {
            instance = new PlayerManager();
        }

        return instance;
    }

    private PlayerManager() {
    }

    public MediaPlayerWrapper getPlayer(String uri) {

        MediaPlayerWrapper player = null;

        // A null or empty uri returns null and caches nothing.
        if (TextUtils.isEmpty(uri)) {

        } else if (players.containsKey(uri)) {

            player = players.get(uri);
        } else {
            player = new MediaPlayerWrapper(uri);
            cachePlayer(uri, player);
        }

        return player;
    }

    private void cachePlayer(String uri, MediaPlayerWrapper player) {

        if (!TextUtils.isEmpty(uri) && player != null
                && !players.containsKey(uri)) {
            players.put(uri, player);
        }
    }

    public void unpin(String uri) {
        retainedKeys.remove(uri);
    }

    public void removePlayer(String uri) {

        // A retained uri keeps its player, so unpin has to come first for removal to take effect.
        if (retainedKeys.contains(uri)) {

        } else {

            MediaPlayerWrapper player = players.remove(uri);

            if (player != null) {
                player.release();
            }
        }
    }
}
