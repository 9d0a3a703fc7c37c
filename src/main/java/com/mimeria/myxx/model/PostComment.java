/*
 * Comment on a post with text, images, a creation time, like state, the comment it quotes and the
 * replying user.
 */
package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PostComment {
    @SerializedName("id")
    public int id;
    @SerializedName("content")
    public String content;
    @SerializedName("pictures")
    public List<ImageItem> pictures;
    @SerializedName("create_at")
    public long createAt;
    @SerializedName("liked")
    public boolean liked;
    @SerializedName("like_count")
    public int likeCount;
    /**
     * The quoted earlier comment; it stays null when this comment is not a reply.
     */
    @SerializedName("reply_comment")
    public ReplyComment replyComment;
    @SerializedName("reply_from")
    public UserModel replyFrom;

    /**
     * This field has no SerializedName, so Gson matches it only by the key "displayText"; other
     * code can fill it for display.
     */
    public String displayText;
}
