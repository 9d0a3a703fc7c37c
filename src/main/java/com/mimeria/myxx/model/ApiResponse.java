/*
 * Generic envelope that Gson fills from a response carrying a status code, message, timestamp and
 * a payload of type T. The fields are private with no setters, so after decoding they are only
 * read through the getters.
 */
package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;

public class ApiResponse<T> {
    @SerializedName("status")
    private int status;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private T data;
    @SerializedName("timestamp")
    private long timestamp;

    public T getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getMessage() {
        return message;
    }
}
