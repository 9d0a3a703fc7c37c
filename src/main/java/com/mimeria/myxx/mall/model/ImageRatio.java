/*
 * Holds four float ratios for an image (left, top, height and width), filled by Gson from the
 * snake_case keys and copyable through a Parcel.
 */
package com.mimeria.myxx.mall.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ImageRatio implements Parcelable {
    @SerializedName("left_ratio")
    public float leftRatio;
    @SerializedName("top_ratio")
    public float topRatio;
    @SerializedName("height_ratio")
    public float heightRatio;
    @SerializedName("width_ratio")
    public float widthRatio;
    /**
     * This is the only constructor, so Gson creates instances without calling one. The Parcel
     * reads follow the write order: left, top, height, width.
     */
    protected ImageRatio(Parcel in) {
        this.leftRatio = in.readFloat();
        this.topRatio = in.readFloat();
        this.heightRatio = in.readFloat();
        this.widthRatio = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.leftRatio);
        dest.writeFloat(this.topRatio);
        dest.writeFloat(this.heightRatio);
        dest.writeFloat(this.widthRatio);
    }

    public static final Creator<ImageRatio> CREATOR = new Creator<ImageRatio>() {
        @Override
        public ImageRatio createFromParcel(Parcel source) {
            return new ImageRatio(source);
        }

        @Override
        public ImageRatio[] newArray(int size) {
            return new ImageRatio[size];
        }
    };
}
