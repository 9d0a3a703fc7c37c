/*
 * Cursor-paged list of messages. Each MessageItem carries a sender, a read flag, a target and an
 * optional comment, plus a user list and a total count for messages that involve several users.
 */
package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessageList {
    @SerializedName("cursor")
    public String cursor;
    @SerializedName("messages")
    public List<MessageItem> messages;

    /**
     * Field names follow the JSON keys, for example "create_at" maps to createAt and "is_read"
     * maps to isRead.
     */
    public static class MessageItem {
        @SerializedName("id")
        public int id;
        @SerializedName("create_at")
        public long createAt;
        @SerializedName("description")
        public String description;
        @SerializedName("sender")
        public UserModel sender;
        @SerializedName("is_read")
        public boolean isRead;
        @SerializedName("target")
        public MessageTarget target;
        @SerializedName("comment")
        public MessageComment comment;
        @SerializedName("users")
        public List<UserModel> users;
        /**
         * A separate total, so it can exceed the size of the users list when only some users are
         * sent.
         */
        @SerializedName("user_total")
        public int userTotal;
    }
}
