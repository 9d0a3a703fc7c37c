/*
 * Wraps a list of TagModel entries read from the "categories" key.
 */
package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryList  {
    @SerializedName("categories")
    public List<TagModel> categories;
}
