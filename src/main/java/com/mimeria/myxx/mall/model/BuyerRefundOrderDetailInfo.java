/*
 * Extends OrderModel with a reason, a description and a media list read from JSON. The fields have
 * getters only, so Gson deserialization is what fills them.
 */
package com.mimeria.myxx.mall.model;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.model.RemoteMedia;

import java.util.List;

public class BuyerRefundOrderDetailInfo extends OrderModel {
    @SerializedName("reason")
    private String reason;
    @SerializedName("desc")
    private String description;
    @SerializedName("medias")
    private List<RemoteMedia> remoteMediaList;

    public String getReason() {
        return reason;
    }

    public String getDescription() {
        return description;
    }

    public List<RemoteMedia> getRemoteMediaList() {
        return remoteMediaList;
    }
}
