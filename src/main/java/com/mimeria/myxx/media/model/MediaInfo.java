/*
 * Holds one picked media item: its path, a type string compared against "picture" and "video",
 * duration, size, dimensions, thumbnail, a selection flag and a crop rectangle as four floats. The
 * constructors fill different subsets of these fields. The Parcelable methods carry an instance
 * between Android components through a Parcel, and the protected constructor reads values back in
 * exactly the order writeToParcel writes them.
 */
package com.mimeria.myxx.media.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaInfo implements Parcelable {
    public String path;
    public String mimeType;
    public long duration;
    public int width;
    public int height;
    public long size;
    public String thumbnail;
    public boolean selected = false;

    public float cropX;
    public float cropY;
    public float cropWidth;
    public float cropHeight;

    public MediaInfo() {
    }

    /**
     * Reads path, type, duration, size, thumbnail and the four crop floats. Width, height and
     * selected are not read, so an unparcelled copy holds 0, 0 and false for them.
     */
    protected MediaInfo(Parcel in) {
        this.path = in.readString();
        this.mimeType = in.readString();
        this.duration = in.readLong();
        this.size = in.readLong();
        this.thumbnail = in.readString();
        this.cropX = in.readFloat();
        this.cropY = in.readFloat();
        this.cropWidth = in.readFloat();
        this.cropHeight = in.readFloat();
    }

    public MediaInfo(String path, String mimeType) {
        this.path = path;
        this.mimeType = mimeType;
    }

    public MediaInfo(String path, String mimeType, int width, int height) {
        this.path = path;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
    }

    public MediaInfo(String path, String mimeType, long size, String thumbnail) {
        this.path = path;
        this.mimeType = mimeType;
        this.size = size;
        this.thumbnail = thumbnail;
    }

    /**
     * Delegates with the type fixed to "video", so isVideo() returns true for objects built here.
     */
    public MediaInfo(String videoPath, long duration) {
        this(videoPath, "video");
        this.duration = duration;
    }

    public boolean isPicture() {
        return "picture".equals(mimeType);
    }

    public boolean isVideo() {
        return "video".equals(mimeType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here must also be read at the same position in the Parcel constructor, or
     * every later value shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeString(this.mimeType);
        dest.writeLong(this.duration);
        dest.writeLong(this.size);
        dest.writeString(this.thumbnail);
        dest.writeFloat(this.cropX);
        dest.writeFloat(this.cropY);
        dest.writeFloat(this.cropWidth);
        dest.writeFloat(this.cropHeight);
    }

    public static final Parcelable.Creator<MediaInfo> CREATOR = new Creator<MediaInfo>() {
        @Override
        public MediaInfo createFromParcel(Parcel source) {
            return new MediaInfo(source);
        }

        @Override
        public MediaInfo[] newArray(int size) {
            return new MediaInfo[size];
        }
    };
}
