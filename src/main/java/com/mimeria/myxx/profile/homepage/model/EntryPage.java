/*
 * Gson maps a JSON "entries" array into Entry objects, reading desc and id under their serialized
 * names.
 */
package com.mimeria.myxx.profile.homepage.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EntryPage {
    @SerializedName("entries")
    public List<Entry> entries;

    public static class Entry {
        @SerializedName("desc")
        public String desc;
        @SerializedName("id")
        public int id;
        public int sortOrder;
        public String label;
        public int total;
    }
}
