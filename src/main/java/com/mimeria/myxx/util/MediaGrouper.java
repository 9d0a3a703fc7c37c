/*
 * Sorts a media list into named groups, kept in insertion order. There is an all-media group
 * holding the given list itself, a recent group, and one group for each value of an item's
 * thumbnail field; the keys cover, screenshots and camera are replaced by localized names.
 */
package com.mimeria.myxx.util;

import android.text.TextUtils;

import com.mimeria.helper.AppContext;
import com.mimeria.myxx.R;
import com.mimeria.myxx.media.model.MediaInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MediaGrouper {

    /**
     * Lookup uses the lower-cased key, so "Camera" and "CAMERA" map to the same name.
     */
    private static final Map<String, Integer> CATEGORY_NAMES = Collections.unmodifiableMap(new HashMap<String, Integer>() {{
        put("cover", R.string.cover);
        put("screenshots", R.string.screenshots);
        put("camera", R.string.camera);
    }});

    private Map<String, List<MediaInfo>> groups = new LinkedHashMap<>();


    public MediaGrouper(List<MediaInfo> media) {
        groupAll(media);
    }

    private void groupAll(List<MediaInfo> media) {

        String allKey = AppContext.getInstance().getString(R.string.all_image);
        // The caller's list is stored rather than copied, so later changes to that list show in
        // this group.
        groups.put(allKey, media);

        for (MediaInfo item : media) {
            groupMedia(item, item.thumbnail, item.size);
        }
    }

    private void groupMedia(MediaInfo item, String key, long dateTaken) {
        addIfRecent(item, dateTaken);
        addToGroup(item, key);
    }

    private void addIfRecent(MediaInfo item, long dateTaken) {
        long now = Calendar.getInstance().getTimeInMillis();
        // The window is 7 days, or 604,800,000 ms, which still fits in an int. An item joins the
        // recent group when less than that has passed.
        if (now - dateTaken < 7 * 24 * 60 * 60 * 1000) {
            String recentKey = AppContext.getInstance().getString(R.string.latest);
            addToGroup(item, recentKey);
        }
    }

    /**
     * The list for a key is created on its first use, so each group made here holds at least one
     * item.
     */
    private void addToGroup(MediaInfo item, String key) {
        key = localizeKey(key);
        if (groups.containsKey(key)) {
            groups.get(key).add(item);
        } else {
            List<MediaInfo> items = new ArrayList<>();
            items.add(item);
            groups.put(key, items);
        }
    }

    private String localizeKey(String key) {
        return !TextUtils.isEmpty(key) && CATEGORY_NAMES.containsKey(key.toLowerCase()) ?
                AppContext.getInstance().getString(CATEGORY_NAMES.get(key.toLowerCase())) : key;
    }

    public Map<String, List<MediaInfo>> getGroups() {
        return groups;
    }
}
