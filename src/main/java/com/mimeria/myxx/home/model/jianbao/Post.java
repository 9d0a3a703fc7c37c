/*
 * Gson-mapped post with text, pictures, medias, counters, author and status. It can also be built
 * by hand through its constructor to show at a given list position.
 */
package com.mimeria.myxx.home.model.jianbao;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.home.model.ListItem;
import com.mimeria.myxx.model.RemoteMedia;
import com.mimeria.myxx.model.UserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * List entry for a post. getTypeCode tags it "jb", and getId returns postId.
 */
public class Post implements ListItem {

    @SerializedName("post_id")
    public int postId;

    @SerializedName("description")
    public String description;

    /**
     * Has no SerializedName, unlike the other JSON fields.
     */
    public String title;

    @SerializedName("pictures")
    public ArrayList<String> pictures;

    @SerializedName("video")
    public String video;

    @SerializedName("medias")
    public List<RemoteMedia> medias;

    @SerializedName("comment_count")
    public int commentCount;

    @SerializedName("click_count")
    public int clickCount;

    @SerializedName("user")
    public UserModel user;

    @SerializedName("status")
    public int status;

    @SerializedName("create_at")
    public long createAt;

    @SerializedName("identifiable")
    public boolean identifiable;

    /**
     * List position set by the constructor; it carries no SerializedName.
     */
    public int position;

    /**
     * Sets only id, text, pictures, author and position. video, medias, counters, status, createAt
     * and identifiable keep their defaults of null, 0 or false until assigned.
     */
    public Post(int postId, String description, String title, ArrayList<String> pictures, UserModel user, int position) {
        this.postId = postId;
        this.description = description;
        this.title = title;
        this.pictures = pictures;
        this.user = user;
        this.position = position;
    }

    @Override
    public int getId() {
        return postId;
    }

    @Override
    public String getTypeCode() {
        return "jb";
    }

}
