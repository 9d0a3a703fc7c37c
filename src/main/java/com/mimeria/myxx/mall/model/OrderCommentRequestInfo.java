/*
 * Tracks the images picked for an order comment, mapping each local path to the remote id it gets
 * after upload, in the order the paths were set. The remote id list lines up with the image list,
 * but it holds every id only once isAllUploaded returns true.
 */
package com.mimeria.myxx.mall.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class OrderCommentRequestInfo {

    /**
     * The key is the local path and the value is the remote id, or null until upload.
     * LinkedHashMap keeps insertion order, so the path list and id list share indexes.
     */
    private LinkedHashMap<String, String> mImageIdMap = new LinkedHashMap<>();

    public List<String> getImagePathList() {
        return new ArrayList<>(mImageIdMap.keySet());
    }

    public void setImagePathList(List<String> imagePathList) {
        mImageIdMap.clear();
        // Duplicate paths collapse into one entry, and any ids recorded before are cleared.
        for (String imagePath : imagePathList) {
            mImageIdMap.put(imagePath, null);
        }
    }

    /**
     * An id for a path that is not in the map is dropped, so an upload that finishes after
     * removeImage cannot add the image back.
     */
    public void setImageRemoteId(String remoteId, String localPath) {
        if (mImageIdMap.containsKey(localPath)) {
            mImageIdMap.put(localPath, remoteId);
        }
    }

    public void removeImage(String localPath) {
        mImageIdMap.remove(localPath);
    }

    /**
     * May contain nulls for images that are not uploaded yet.
     */
    public List<String> getImageRemoteIdList() {
        return new ArrayList<>(mImageIdMap.values());
    }

    public boolean hasRemoteMediaId(String localPath) {
        return !TextUtils.isEmpty(mImageIdMap.get(localPath));
    }

    /**
     * Returns true for an empty map. An empty-string id counts as not uploaded.
     */
    public boolean isAllUploaded() {
        for (String localPath : getImagePathList()) {
            if (!hasRemoteMediaId(localPath)) {
                return false;
            }
        }
        return true;
    }
}
