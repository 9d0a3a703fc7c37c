/*
 * Holds one reply to an order comment. Gson fills it from the JSON keys "create_at" and
 * "reply_content", and it travels between Android components as a Parcelable.
 */
package com.mimeria.myxx.mall.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrderCommentReplyModel implements Parcelable {

    @SerializedName("create_at")
    public long createAt;
    @SerializedName("reply_content")
    public String replyContent;

    /**
     * Reads replyContent and then createAt, the same order writeToParcel writes them. If either
     * side changes order, the string and the long are read from the wrong positions.
     */
    protected OrderCommentReplyModel(Parcel in) {
        replyContent = in.readString();
        createAt = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(replyContent);
        dest.writeLong(createAt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderCommentReplyModel> CREATOR = new Creator<OrderCommentReplyModel>() {
        @Override
        public OrderCommentReplyModel createFromParcel(Parcel in) {
            return new OrderCommentReplyModel(in);
        }

        @Override
        public OrderCommentReplyModel[] newArray(int size) {
            return new OrderCommentReplyModel[size];
        }
    };
}
