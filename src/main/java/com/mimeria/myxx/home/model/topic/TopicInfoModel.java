/*
 * Topic post that Gson fills from JSON, that callers can build locally from MediaInfo items, and
 * that passes between Android components as a Parcel. It is listed and liked by postId, and
 * setLiked keeps likeCount in step with liked. The Parcel constructor and writeToParcel share one
 * fixed field order.
 */
package com.mimeria.myxx.home.model.topic;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.home.model.ListItem;
import com.mimeria.myxx.home.model.PlaybackControl;
import com.mimeria.myxx.media.model.MediaInfo;
import com.mimeria.myxx.model.RemoteMedia;
import com.mimeria.myxx.model.UserModel;

import java.util.List;

/**
 * Topic post that works as a list item, a like target and a Parcel. getLikeTargetType and getTypeCode both
 * return "tp".
 */
public class TopicInfoModel implements Parcelable, ListItem, PlaybackControl {

    @SerializedName("post_id")
    public int postId;

    /**
     * Server media list; the local constructor leaves it null and fills mediaInfos instead.
     */
    @SerializedName("medias")
    public List<RemoteMedia> medias;

    @SerializedName("content")
    public String content;

    @SerializedName("liked")
    public boolean liked;

    @SerializedName("like_count")
    public int likeCount;

    @SerializedName("click_count")
    public int clickCount;

    @SerializedName("comment_count")
    public int commentCount;

    @SerializedName("user")
    public UserModel user;

    @SerializedName("user_id")
    public int userId;

    @SerializedName("create_at")
    public long createAt;

    /**
     * Local media list with no SerializedName. The constructor sets it, and it is carried in the
     * Parcel alongside medias.
     */
    public List<MediaInfo> mediaInfos;

    public int position;

    /**
     * Builds an unliked post with zero likes and comments. medias stays null, and userId,
     * clickCount and createAt stay 0.
     */
    public TopicInfoModel(int postId, List<MediaInfo> medias, String content, UserModel user, int position) {
        this.postId = postId;
        this.content = content;
        mediaInfos = medias;
        liked = false;
        likeCount = 0;
        commentCount = 0;
        this.user = user;
        this.position = position;
    }

    @Override
    public boolean isLiked() {
        return liked;
    }

    /**
     * Moves likeCount by one toward the new value on every call, including a repeat. Calling
     * setLiked(true) twice raises 0 to 2.
     */
    @Override
    public void setLiked(boolean like) {
        liked = like;
        if (liked) {
            likeCount++;
        } else {
            likeCount--;
        }
    }

    @Override
    public int getLikeCount() {
        return likeCount;
    }

    @Override
    public int getLikeTargetId() {
        return postId;
    }

    @Override
    public String getLikeTargetType() {
        return "tp";
    }

    @Override
    public int getId() {
        return postId;
    }

    @Override
    public String getTypeCode() {
        return "tp";
    }

    /**
     * Must mirror writeToParcel field for field: postId, medias, content, liked, likeCount,
     * commentCount, user, mediaInfos, position, userId, createAt, clickCount. A new field must go
     * in at the same place in both methods, or every later field is read from the wrong bytes.
     */
    protected TopicInfoModel(Parcel in) {
        postId = in.readInt();
        medias = in.createTypedArrayList(RemoteMedia.CREATOR);
        content = in.readString();
        liked = in.readByte() != 0;
        likeCount = in.readInt();
        commentCount = in.readInt();
        user = in.readParcelable(UserModel.class.getClassLoader());
        mediaInfos = in.createTypedArrayList(MediaInfo.CREATOR);
        position = in.readInt();
        userId = in.readInt();
        createAt = in.readLong();
        clickCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(postId);
        // Each list is written with the typed-list writer, so the reader has to rebuild it with
        // the matching element CREATOR.
        dest.writeTypedList(medias);
        dest.writeString(content);
        // Booleans travel as one byte, 1 for true, and any nonzero byte reads back as true.
        dest.writeByte((byte) (liked ? 1 : 0));
        dest.writeInt(likeCount);
        dest.writeInt(commentCount);
        dest.writeParcelable(user, flags);
        dest.writeTypedList(mediaInfos);
        dest.writeInt(position);
        dest.writeInt(userId);
        dest.writeLong(createAt);
        dest.writeInt(clickCount);
    }

    public static final Creator<TopicInfoModel> CREATOR = new Creator<TopicInfoModel>() {
        @Override
        public TopicInfoModel createFromParcel(Parcel in) {
            return new TopicInfoModel(in);
        }

        @Override
        public TopicInfoModel[] newArray(int size) {
            return new TopicInfoModel[size];
        }
    };
}
