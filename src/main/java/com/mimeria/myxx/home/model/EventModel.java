package com.mimeria.myxx.home.model;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.model.UserModel;

/**
 * Why an entry is in a feed: who (a user, an album, a topic category, ...) did action, e.g.
 * "us_add_cl_obj" (a user added it to an album) or "us_fw_jb" (a user follows this jianbao).
 */
public class EventModel {
    @SerializedName("action")
    public String action;

    @SerializedName("who")
    public EventActor who;

    public static class EventActor {
        /**
         * Page type code of the actor: "us", "cl", "ct", "jb", ...
         */
        @SerializedName("type")
        public String type;

        /**
         * The actor; for types other than "us" only its id and name are set.
         */
        @SerializedName("entry")
        public UserModel entry;
    }
}
