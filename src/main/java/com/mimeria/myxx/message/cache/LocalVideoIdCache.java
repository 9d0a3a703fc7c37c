/*
 * Keeps one process-wide map from a local video path to an integer id, created lazily by the
 * synchronized getInstance. The map itself is a plain HashMap and its accessors take no lock.
 */
package com.mimeria.myxx.message.cache;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Maps a local video path to the local id of its pending IM message.
 */
public class LocalVideoIdCache {
    private static LocalVideoIdCache instance;

    private HashMap<String, Integer> localIdMap;

    private LocalVideoIdCache() {
        localIdMap = new HashMap<>();
    }

    public synchronized static LocalVideoIdCache getInstance() {
        if (instance == null) {
            instance = new LocalVideoIdCache();
        }
        return instance;
    }

    /**
     * Returns the map's live entry set, so callers see later changes and removing through it
     * changes the cache.
     */
    public Set<Map.Entry<String, Integer>> getEntries() {
        return localIdMap.entrySet();
    }

    /**
     * Unknown paths yield 0 instead of null.
     */
    public int getLocalId(String localVideoPath) {
        Integer id = localIdMap.get(localVideoPath);
        return id == null ? 0 : id;
    }

    public void setLocalId(String localVideoPath, int localId) {
        localIdMap.put(localVideoPath, localId);
    }

    public void removeLocalId(String localVideoPath) {
        localIdMap.remove(localVideoPath);
    }
}
