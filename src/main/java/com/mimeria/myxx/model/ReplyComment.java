/*
 * Quoted earlier comment, with its text, images, author and a deletion flag.
 */
package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReplyComment {
    @SerializedName("content")
    public String content;
    @SerializedName("pictures")
    public List<ImageItem> pictures;
    @SerializedName("reply_from")
    public UserModel replyFrom;
    /**
     * Filled from the JSON "delete_flag" key.
     */
    @SerializedName("delete_flag")
    public boolean deleteFlag;
    /**
     * This field has no SerializedName, so Gson reads it only from a key literally named
     * "deleted".
     */
    public boolean deleted;
}
