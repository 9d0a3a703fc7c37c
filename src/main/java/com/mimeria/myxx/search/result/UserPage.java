/*
 * Holds users under "entries" with a "total" count, whereas UserCursorPage carries a cursor
 * instead.
 */
package com.mimeria.myxx.search.result;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.model.UserBrief;

import java.util.List;

public class UserPage {
    @SerializedName("entries") public List<UserBrief> entries;
    @SerializedName("total") public int total;
}
