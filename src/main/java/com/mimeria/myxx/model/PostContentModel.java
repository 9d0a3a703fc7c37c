/*
 * Gson-mapped post body: post id, author, text content and a list of RemoteMedia items read from
 * medias.
 */
package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PostContentModel {

    @SerializedName("post_id")
    public int postId;
    @SerializedName("user")
    public UserModel user;
    @SerializedName("content")
    public String content;
    @SerializedName("medias")
    public List<RemoteMedia> medias;
}
