/*
 * Category node decoded by Gson, with nested children of the same type.
 */
package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Category {
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("children")
    public List<Category> children;
    /**
     * This field has no SerializedName, so Gson matches it by its field name; nothing in this
     * class sets it.
     */
    public Category parent;

    /**
     * Equality depends on id alone, so two instances with id 7 but different names are equal, and
     * null or non-Category gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Category) {
            return id == ((Category) obj).id;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Returns the id itself, which keeps hashing consistent with the id-only equals.
        return id;
    }
}
