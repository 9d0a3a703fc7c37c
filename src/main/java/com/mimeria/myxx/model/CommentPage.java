/*
 * One page of post comments, plus a cursor string for requesting the following page.
 */
package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentPage {
    @SerializedName("comments")
    public List<PostComment> comments;
    @SerializedName("cursor")
    public String cursor;
}
