/*
 * Holds one banner's image key, link, title and pixel size as Gson fills them from JSON, and
 * passes them between screens as a Parcelable.
 */
package com.mimeria.myxx.mall.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One banner under a product or auction: an image of width x height pixels, with a title and a
 * link when it is a linked banner.
 */
public class ProductBanner implements Parcelable {
    @SerializedName("title")
    public String title;
    @SerializedName("url")
    public String url;
    @SerializedName("image")
    public String imageId;
    @SerializedName("width")
    public int width;
    @SerializedName("height")
    public int height;

    /**
     * Lets Gson and callers create an empty banner and fill it field by field.
     */
    public ProductBanner() {
    }

    protected ProductBanner(Parcel in) {
        // Reads the fields in exactly the order writeToParcel writes them: title, url, imageId,
        // width, height. Reordering only one side shifts every later value.
        title = in.readString();
        url = in.readString();
        imageId = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(imageId);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProductBanner> CREATOR = new Creator<ProductBanner>() {
        @Override
        public ProductBanner createFromParcel(Parcel in) {
            return new ProductBanner(in);
        }

        @Override
        public ProductBanner[] newArray(int size) {
            return new ProductBanner[size];
        }
    };
}
