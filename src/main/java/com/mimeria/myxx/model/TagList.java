/*
 * Holds a list of TagModel entries from the "tags" key.
 */
package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TagList {
    @SerializedName("tags")
    public List<TagModel> tags;
}
