/*
 * Gson-mapped post as the server describes it, with author, media, audit state, results and append
 * data, filled by Gson through the serialized names. The nested AppendInfoModel,
 * AppendPermissionModel and ResultModel types are filled the same way inside their parent lists
 * and fields. Any key missing from the JSON leaves its field at the Java default, 0, false or
 * null.
 */
package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.share.model.ShareModel;

import java.util.List;

public class PostModel {

    /**
     * id and postId come from two separate keys, "id" and "post_id", and are not tied to each
     * other here.
     */
    @SerializedName("id")
    public int id;
    @SerializedName("post_id")
    public int postId;
    @SerializedName("user")
    public UserModel user;
    @SerializedName("identifiable")
    public boolean identifiable;
    @SerializedName("video")
    public String video;

    /**
     * Media can arrive both as plain video and picture strings and as RemoteMedia entries; the two
     * sets of fields are filled independently.
     */
    @SerializedName("pictures")
    public List<String> pictures;

    @SerializedName("medias")
    public List<RemoteMedia> medias;

    @SerializedName("description")
    public String description;
    @SerializedName("remark")
    public String remark;

    @SerializedName("create_at")
    public long createAt;
    @SerializedName("status")
    public int status;
    /**
     * auditStatus is a string while status is an int; they map two different keys.
     */
    @SerializedName("audit_status")
    public String auditStatus;
    @SerializedName("results")
    public List<ResultModel> results;

    @SerializedName("categories")
    public List<TagModel> categories;

    @SerializedName("click_count")
    public int clickCount;
    @SerializedName("comment_count")
    public int commentCount;

    @SerializedName("is_followed")
    public boolean followed;

    /**
     * can_append is read as an object with a boolean "can" inside, not as a bare boolean, so a
     * missing object leaves canAppend null.
     */
    @SerializedName("can_append")
    public AppendPermissionModel canAppend;
    @SerializedName("append_info")
    public List<AppendInfoModel> appendInfo;

    @SerializedName("share")
    public ShareModel share;

    /**
     * One appended set of media, holding a video string and picture strings.
     */
    public static class AppendInfoModel {
        @SerializedName("video")
        public String video;
        @SerializedName("pictures")
        public List<String> pictures;
    }

    public static class AppendPermissionModel {
        @SerializedName("can")
        public boolean can;
    }

    /**
     * One result attached to the post, with its identifier's UserModel, video, like and comment
     * counters, liked and disliked flags, categories, play count, pay flag, jd_tags strings and
     * duration.
     */
    public static class ResultModel {
        @SerializedName("id")
        public int id;
        @SerializedName("identifier")
        public UserModel identifier;
        @SerializedName("video")
        public String video;

        @SerializedName("like_count")
        public int likeCount;
        @SerializedName("comment_count")
        public int commentCount;
        @SerializedName("liked")
        public boolean liked;
        @SerializedName("disliked")
        public boolean disliked;

        @SerializedName("categories")
        public List<TagModel> categories;
        @SerializedName("video_play_count")
        public int videoPlayCount;
        @SerializedName("can_pay")
        public boolean canPay;

        @SerializedName("jd_tags")
        public List<String> jdTags;

        /**
         * video_duration is held as a long; its unit is whatever the server sends.
         */
        @SerializedName("video_duration")
        public long videoDuration;
    }
}
