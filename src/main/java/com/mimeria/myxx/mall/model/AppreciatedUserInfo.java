/*
 * Small Parcelable record of a user's id, photo and nickname, built directly through its
 * constructor or recreated from a Parcel by CREATOR.
 */
package com.mimeria.myxx.mall.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AppreciatedUserInfo implements Parcelable{
    public int id;
    public String photo;
    public String nickname;

    public AppreciatedUserInfo(int id, String photo, String nickname) {
        this.id = id;
        this.photo = photo;
        this.nickname = nickname;
    }

    protected AppreciatedUserInfo(Parcel in) {
        // Reads in the order writeToParcel writes: id, photo, nickname; the two must change
        // together.
        id = in.readInt();
        photo = in.readString();
        nickname = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(photo);
        dest.writeString(nickname);
    }

    /**
     * Android uses this to rebuild instances and arrays when unparcelling.
     */
    public static final Creator<AppreciatedUserInfo> CREATOR = new Creator<AppreciatedUserInfo>() {
        @Override
        public AppreciatedUserInfo createFromParcel(Parcel in) {
            return new AppreciatedUserInfo(in);
        }

        @Override
        public AppreciatedUserInfo[] newArray(int size) {
            return new AppreciatedUserInfo[size];
        }
    };
}
