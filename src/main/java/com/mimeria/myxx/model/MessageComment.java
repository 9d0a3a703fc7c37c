/*
 * Comment inside a message, with text, picture URLs, the replying user and the target it refers
 * to.
 */
package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessageComment {
    @SerializedName("id")
    public int id;
    @SerializedName("content")
    public String content;
    @SerializedName("pictures")
    public List<String> pictures;
    @SerializedName("reply_from")
    public UserModel replyFrom;
    /**
     * The target's payload stays raw JSON until MessageTarget.parseEntry converts it by type.
     */
    @SerializedName("target")
    public MessageTarget target;
}
