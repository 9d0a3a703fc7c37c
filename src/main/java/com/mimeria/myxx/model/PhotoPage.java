/*
 * Page of photo URLs with the overall total, which can be larger than entries.
 */
package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PhotoPage {
    @SerializedName("total")
    public int total;
    @SerializedName("entries")
    public List<PhotoItem> entries;

    /**
     * Each entry wraps a single photo string under the "photo" key.
     */
    public static class PhotoItem {
        @SerializedName("photo")
        public String photo;
    }
}
