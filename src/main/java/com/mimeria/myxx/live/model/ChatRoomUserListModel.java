/*
 * Gson maps the users array and each entry's id, nickname and photo keys onto these fields.
 * Changing an annotation string changes which JSON key is read.
 */
package com.mimeria.myxx.live.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChatRoomUserListModel {

    @SerializedName("users")
    public List<ChatRoomUserModel> userList;

    public static class ChatRoomUserModel {

        @SerializedName("id")
        public int id;
        @SerializedName("nickname")
        public String userName;
        @SerializedName("photo")
        public String avatar;
    }
}
