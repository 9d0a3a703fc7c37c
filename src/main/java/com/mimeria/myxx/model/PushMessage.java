/*
 * Push payload holding a timestamp, a business type and its content. parse decodes a JSON string
 * with a fresh Gson, and the content is left as a JsonElement, so its structure is not fixed here
 * and must be converted separately, depending on bizType.
 */
package com.mimeria.myxx.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

public class PushMessage {
    @SerializedName("timestamp")
    private long timestamp;
    @SerializedName("biz_type")
    private String bizType;
    @SerializedName("biz_content")
    private JsonElement bizContent;

    public String getBizType() {
        return bizType;
    }

    public JsonElement getBizContent() {
        return bizContent;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Malformed input makes Gson throw JsonSyntaxException.
     */
    public static PushMessage parse(String data) {
        return new Gson().fromJson(data, PushMessage.class);
    }
}
