/*
 * One entry in the live chat list, tagged by type as text, image, system or follow-count, with a
 * sender, text and an image Uri. It can be passed in a Parcel.
 */
package com.mimeria.myxx.live.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.UserInfo;

public class LiveChatMessage implements Parcelable {

    /**
     * Defaults to text, but the int constructor sets it and the Parcel constructor reads it back.
     */
    public int type = TYPE_TEXT_MESSAGE;

    public static final int TYPE_TEXT_MESSAGE = 0;
    public static final int TYPE_IMAGE_MESSAGE = 1;
    public static final int TYPE_SYSTEM_MESSAGE = 2;
    // 关注提示显示
    public static final int TYPE_FOLLOW_COUNT_MESSAGE = 3;
    public UserInfo userInfo;
    public String content;
    public Uri imageUrl;

    public LiveChatMessage(int type){
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is content, image, type, user, which differs from the declaration order. The
     * Parcel constructor must read in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeParcelable(this.imageUrl, flags);
        dest.writeInt(this.type);
        // UserInfo is written as a Parcelable, so a null sender comes back as null.
        dest.writeParcelable(this.userInfo, flags);
    }

    protected LiveChatMessage(Parcel in) {
        this.content = in.readString();
        this.imageUrl = in.readParcelable(Uri.class.getClassLoader());
        this.type = in.readInt();
        this.userInfo = in.readParcelable(UserInfo.class.getClassLoader());
    }

    public static final Creator<LiveChatMessage> CREATOR = new Creator<LiveChatMessage>() {
        @Override
        public LiveChatMessage createFromParcel(Parcel source) {
            return new LiveChatMessage(source);
        }

        @Override
        public LiveChatMessage[] newArray(int size) {
            return new LiveChatMessage[size];
        }
    };
}
