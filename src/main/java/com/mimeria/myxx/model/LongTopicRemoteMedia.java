/*
 * Holds one article block as Gson reads it. media is kept as a raw JsonElement, so both a plain
 * string and other JSON fit. The is* helpers test mediaType, and the Parcelable methods carry
 * media as JSON text.
 */
package com.mimeria.myxx.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.mall.model.ImageRatio;

/**
 * One block of a long topic (article): a picture or video key, a text, or a product ("pd",
 * whose media is the product's JSON as a string).
 */
public class LongTopicRemoteMedia implements Parcelable {
    /** "picture", "video", "text" or "pd". */
    @SerializedName("media_type")
    public String mediaType;
    @SerializedName("media")
    public JsonElement media;
    @SerializedName("width")
    public int width;
    @SerializedName("height")
    public int height;
    @SerializedName("image_ratio")
    public ImageRatio imageRatio;

    public LongTopicRemoteMedia() {
    }

    public LongTopicRemoteMedia(String mediaType, String media) {
        this.mediaType = mediaType;
        // A null media becomes an empty JSON string, so a block built with this constructor never
        // has a null media.
        this.media = new JsonPrimitive(media == null ? "" : media);
    }

    public boolean isPicture() {
        return "picture".equals(mediaType);
    }

    public boolean isVideo() {
        return "video".equals(mediaType);
    }

    public boolean isText() {
        return "text".equals(mediaType);
    }

    public boolean isProduct() {
        return "pd".equals(mediaType);
    }

    protected LongTopicRemoteMedia(Parcel in) {
        mediaType = in.readString();
        String json = in.readString();
        // The text written by writeToParcel is JSON, so parsing it restores the same element. For
        // example, a string primitive abc travels as "abc", quotes included.
        media = json == null ? null : new JsonParser().parse(json);
        width = in.readInt();
        height = in.readInt();
        // Uses ImageRatio's class loader so the nested parcelable class can be found. A null ratio
        // comes back as null.
        imageRatio = in.readParcelable(ImageRatio.class.getClassLoader());
    }

    public static final Creator<LongTopicRemoteMedia> CREATOR = new Creator<LongTopicRemoteMedia>() {
        @Override
        public LongTopicRemoteMedia createFromParcel(Parcel in) {
            return new LongTopicRemoteMedia(in);
        }

        @Override
        public LongTopicRemoteMedia[] newArray(int size) {
            return new LongTopicRemoteMedia[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is mediaType, media text, width, height, imageRatio, which matches the
        // Parcel constructor.
        dest.writeString(mediaType);
        dest.writeString(media == null ? null : media.toString());
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeParcelable(imageRatio, flags);
    }
}
