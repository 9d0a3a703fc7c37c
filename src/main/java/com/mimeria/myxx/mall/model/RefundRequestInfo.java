/*
 * Collects a refund request: the order id and type, the item id, a reason and description, and the
 * chosen images, each local path mapped to its remote id after upload. Image handling matches
 * OrderCommentRequestInfo: insertion order keeps the path and id lists aligned, and ids are stored
 * only for paths already set.
 */
package com.mimeria.myxx.mall.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class RefundRequestInfo {

    private LinkedHashMap<String, String> mImageIdMap = new LinkedHashMap<>();
    /**
     * These fields start as empty strings, so the getters return "" rather than null until set.
     * The setters store whatever they get, null included.
     */
    private String mOrderId = "", mOrderType = "", mReturnReason = "", mReturnDescription = "";
    /**
     * Defaults to 0 until setOrderItemId is called.
     */
    private int mOrderItemId;

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public void setOrderType(String orderType) {
        mOrderType = orderType;
    }

    public void setOrderItemId(int itemId) {
        mOrderItemId = itemId;
    }

    public int getOrderItemId() {
        return mOrderItemId;
    }

    public void setReturnReason(String returnReason) {
        mReturnReason = returnReason;
    }

    public void setReturnDescription(String returnDescription) {
        mReturnDescription = returnDescription;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getOrderType() {
        return mOrderType;
    }

    public String getReturnReason() {
        return mReturnReason;
    }

    public String getReturnDescription() {
        return mReturnDescription;
    }

    public List<String> getImagePathList() {
        return new ArrayList<>(mImageIdMap.keySet());
    }

    /**
     * Clears earlier paths and any ids already recorded. Duplicate paths collapse into one entry.
     */
    public void setImagePathList(List<String> imagePathList) {
        mImageIdMap.clear();
        for (String imagePath : imagePathList) {
            mImageIdMap.put(imagePath, null);
        }
    }

    /**
     * Ignored when the path is not in the map, for example after removeImage.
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
     * Holds null wherever an image has no id yet, at the same index as its path.
     */
    public List<String> getImageRemoteIdList() {
        return new ArrayList<>(mImageIdMap.values());
    }

    public boolean hasRemoteMediaId(String localPath) {
        return !TextUtils.isEmpty(mImageIdMap.get(localPath));
    }

    /**
     * With paths a and b where only a has an id, this returns false at b. An empty map returns
     * true.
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
