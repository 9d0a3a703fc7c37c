/*
 * Album summary that Gson fills from JSON and that passes between Android components as a Parcel.
 * The Parcel constructor and writeToParcel must read and write the fields in the same order.
 * CREATOR is the entry point Android uses to rebuild an instance.
 */
package com.mimeria.myxx.home.model.album;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.model.UserModel;

public class AlbumModel implements Parcelable {
    @SerializedName("create_at")
    public long createAt;

    @SerializedName("id")
    public int id;

    @SerializedName("cover")
    public String cover;

    @SerializedName("name")
    public String name;

    @SerializedName("followed_count")
    public int followedCount;

    @SerializedName("author")
    public UserModel author;

    @SerializedName("new_followed_count")
    public int newFollowedCount;

    /**
     * Has no SerializedName, unlike its neighbours. It is still written to the Parcel as a single
     * byte, 1 for true.
     */
    public boolean isFollowed;

    /**
     * Picked in a list; screen state only, not sent nor parcelled.
     */
    public transient boolean selected;

    public AlbumModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, cover, name, followedCount, author,
     * newFollowedCount, isFollowed, createAt. selected is left false.
     */
    protected AlbumModel(Parcel in) {
        id = in.readInt();
        cover = in.readString();
        name = in.readString();
        followedCount = in.readInt();
        author = in.readParcelable(UserModel.class.getClassLoader());
        newFollowedCount = in.readInt();
        isFollowed = in.readByte() != 0;
        createAt = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(cover);
        dest.writeString(name);
        dest.writeInt(followedCount);
        dest.writeParcelable(author, flags);
        dest.writeInt(newFollowedCount);
        dest.writeByte((byte) (isFollowed ? 1 : 0));
        dest.writeLong(createAt);
    }

    public static final Creator<AlbumModel> CREATOR = new Creator<AlbumModel>() {
        @Override
        public AlbumModel createFromParcel(Parcel in) {
            return new AlbumModel(in);
        }

        @Override
        public AlbumModel[] newArray(int size) {
            return new AlbumModel[size];
        }
    };
}
