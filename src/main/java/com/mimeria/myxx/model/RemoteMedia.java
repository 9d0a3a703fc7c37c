package com.mimeria.myxx.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.mall.model.ImageRatio;

/**
 * One picture, video or text block of a post, product or shop page. Pictures and videos keep
 * their key (or a local path before upload) in url; text blocks keep their text in content.
 */
public class RemoteMedia implements Parcelable {
    public static final String TYPE_PICTURE = "picture";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_TEXT = "text";

    /** "picture", "video" or "text". */
    @SerializedName("type")
    public String type;
    @SerializedName("url")
    public String url;
    @SerializedName("content")
    public String content;
    @SerializedName("width")
    public int width;
    @SerializedName("height")
    public int height;
    /** The crop of a product picture; null when it has none. */
    @SerializedName("ratio")
    public ImageRatio ratio;

    public RemoteMedia() {
    }

    /** value is the text of a text block, else the picture's or video's url. */
    public RemoteMedia(String type, String value) {
        this.type = type;
        if (TYPE_TEXT.equals(type)) {
            this.content = value;
        } else {
            this.url = value;
        }
    }

    public RemoteMedia(String type, String url, ImageRatio ratio) {
        this(type, url);
        this.ratio = ratio;
    }

    public RemoteMedia(String type, String url, int width, int height) {
        this(type, url);
        this.width = width;
        this.height = height;
    }

    public boolean isPicture() {
        return TYPE_PICTURE.equals(type);
    }

    public boolean isImage() {
        return isPicture();
    }

    public boolean isVideo() {
        return TYPE_VIDEO.equals(type);
    }

    public boolean isText() {
        return TYPE_TEXT.equals(type);
    }

    public boolean isDocument() {
        return isText();
    }

    protected RemoteMedia(Parcel in) {
        type = in.readString();
        url = in.readString();
        content = in.readString();
        width = in.readInt();
        height = in.readInt();
        ratio = in.readParcelable(ImageRatio.class.getClassLoader());
    }

    public static final Creator<RemoteMedia> CREATOR = new Creator<RemoteMedia>() {
        @Override
        public RemoteMedia createFromParcel(Parcel in) {
            return new RemoteMedia(in);
        }

        @Override
        public RemoteMedia[] newArray(int size) {
            return new RemoteMedia[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(url);
        dest.writeString(content);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeParcelable(ratio, flags);
    }
}
