/*
 * Carries the title, description, media reference and media type of a share payload. Gson fills it
 * from JSON through the serialized names, and it passes between Android components as a
 * Parcelable.
 */
package com.mimeria.myxx.share.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ShareModel implements Parcelable {
    @SerializedName("title")
    public String title;

    @SerializedName("desc")
    public String description;

    @SerializedName("media")
    public String media;

    @SerializedName("media_type")
    public String mediaType;

    /**
     * Reads the four strings in the same order that writeToParcel writes them, since a Parcel
     * holds no field names. Reordering one side alone would swap fields on the receiving end.
     */
    protected ShareModel(Parcel in) {
        title = in.readString();
        description = in.readString();
        media = in.readString();
        mediaType = in.readString();
    }

    public static final Creator<ShareModel> CREATOR = new Creator<ShareModel>() {
        @Override
        public ShareModel createFromParcel(Parcel in) {
            return new ShareModel(in);
        }

        @Override
        public ShareModel[] newArray(int size) {
            return new ShareModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(media);
        dest.writeString(mediaType);
    }
}
