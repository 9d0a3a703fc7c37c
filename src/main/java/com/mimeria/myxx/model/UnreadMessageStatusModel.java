package com.mimeria.myxx.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Unread message counts per message list (comments, likes, mentions, appraisals, notices), from
 * the server or a push message; travels in a local broadcast.
 */
public class UnreadMessageStatusModel implements Parcelable {
    @SerializedName("comment_count")
    public int commentCount;
    @SerializedName("like_count")
    public int likeCount;
    @SerializedName("at_count")
    public int atCount;
    @SerializedName("jianbao_count")
    public int jianbaoCount;
    @SerializedName("notification_count")
    public int notificationCount;

    public int getTotalCount() {
        return commentCount + likeCount + atCount + jianbaoCount + notificationCount;
    }

    protected UnreadMessageStatusModel(Parcel in) {
        commentCount = in.readInt();
        likeCount = in.readInt();
        atCount = in.readInt();
        jianbaoCount = in.readInt();
        notificationCount = in.readInt();
    }

    public static final Creator<UnreadMessageStatusModel> CREATOR = new Creator<UnreadMessageStatusModel>() {
        @Override
        public UnreadMessageStatusModel createFromParcel(Parcel in) {
            return new UnreadMessageStatusModel(in);
        }

        @Override
        public UnreadMessageStatusModel[] newArray(int size) {
            return new UnreadMessageStatusModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(commentCount);
        dest.writeInt(likeCount);
        dest.writeInt(atCount);
        dest.writeInt(jianbaoCount);
        dest.writeInt(notificationCount);
    }
}
