/*
 * Gson-mapped holder for a list of attribute entries read from the "entries" key.
 */
package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AttributeListModel {
    @SerializedName("entries")
    public List<AttributeModel> entries;
}
