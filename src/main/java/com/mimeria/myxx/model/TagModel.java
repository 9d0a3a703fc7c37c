package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;

/**
 * A tag or topic category: an id and its name. toString and fromString turn it into text and
 * back ("12:name"), for the history file.
 */
public class TagModel {
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;

    public TagModel() {
    }

    public TagModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /** Reads toString's form; text without an id gives id 0 and the whole text as the name. */
    public static TagModel fromString(String text) {
        int colon = text.indexOf(':');
        if (colon > 0) {
            try {
                return new TagModel(Integer.parseInt(text.substring(0, colon)), text.substring(colon + 1));
            } catch (NumberFormatException ignored) {
            }
        }
        return new TagModel(0, text);
    }

    @Override
    public String toString() {
        return id + ":" + name;
    }
}
