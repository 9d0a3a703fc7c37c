/*
 * Holds a message target as a type code plus the raw JSON entry, and converts the entry into a
 * concrete model on demand. parseEntry maps each of seven codes to one class and decodes the entry
 * with a fresh Gson; isEmpty reports whether there is anything to decode. Callers get an Object
 * back and must cast it based on type.
 */
package com.mimeria.myxx.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.message.model.AlbumModel2;
import com.mimeria.myxx.message.model.ContentItemModel;
import com.mimeria.myxx.message.model.LikeablePostModel;
import com.mimeria.myxx.message.model.PostModel;
import com.mimeria.myxx.message.model.PostPictureModel;
import com.mimeria.myxx.message.model.PostSummaryModel;

public class MessageTarget {
    @SerializedName("type")
    public String type;
    /**
     * Kept as an undecoded JsonElement because its shape depends on type.
     */
    @SerializedName("entry")
    public JsonElement entry;

    /**
     * Returns null when entry is null or when type matches none of the listed codes; for example,
     * type "cm" yields a MessageComment.
     */
    public Object parseEntry() {
        Object v = null;
        if (entry != null) {
            // A new Gson is built on every call, so nothing is shared between calls.
            Gson gson = new Gson();
            // Switching on a String throws NullPointerException when type is null and entry is
            // set.
            switch (type) {
                case "jb":
                    v = gson.fromJson(entry, PostModel.class);
                    break;
                case "cm":
                    v = gson.fromJson(entry, MessageComment.class);
                    break;
                case "wk":
                    v = gson.fromJson(entry, PostPictureModel.class);
                    break;
                case "rt":
                    v = gson.fromJson(entry, PostSummaryModel.class);
                    break;
                case "pd":
                    v = gson.fromJson(entry, AlbumModel2.class);
                    break;
                case "tp":
                    v = gson.fromJson(entry, LikeablePostModel.class);
                    break;
                case "jd":
                    v = gson.fromJson(entry, ContentItemModel.class);
                    break;
            }
        }

        return v;
    }

    public boolean isEmpty() {
        // Treats both a missing entry and an explicit JSON null as empty.
        return entry == null || JsonNull.INSTANCE.equals(entry);
    }
}
