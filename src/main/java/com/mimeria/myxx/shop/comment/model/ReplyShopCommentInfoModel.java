/*
 * Holds a shop's reply to a comment: its text and a long replyAt value. Gson maps it from JSON,
 * and it is Parcelable so it can travel inside ShopCommentInfoModel's parcel.
 */
package com.mimeria.myxx.shop.comment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ReplyShopCommentInfoModel implements Parcelable {
    @SerializedName("reply_content")
    public String content;

    @SerializedName("reply_at")
    public long replyAt;

    /**
     * Reads content and then replyAt, matching the write order below, so any change must be made
     * on both sides.
     */
    protected ReplyShopCommentInfoModel(Parcel in) {
        content = in.readString();
        replyAt = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeLong(replyAt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReplyShopCommentInfoModel> CREATOR = new Creator<ReplyShopCommentInfoModel>() {
        @Override
        public ReplyShopCommentInfoModel createFromParcel(Parcel in) {
            return new ReplyShopCommentInfoModel(in);
        }

        @Override
        public ReplyShopCommentInfoModel[] newArray(int size) {
            return new ReplyShopCommentInfoModel[size];
        }
    };
}
