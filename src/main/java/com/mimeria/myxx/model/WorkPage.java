/*
 * Cursor-paged list of Work items.
 */
package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WorkPage {
    @SerializedName("cursor")
    public String cursor;
    @SerializedName("works")
    public List<Work> works;
}
