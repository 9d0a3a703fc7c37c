/*
 * Holds a title, description, location, a list of image URLs and two int codes, and parcels them.
 * Reading and writing must keep the same six-field order, or every later field is read from the
 * wrong bytes.
 */
package com.mimeria.myxx.publish.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 发起鉴宝
 */

public class JianbaoPublishModel implements Parcelable {
    public String title;
    public String description;
    public String location;
    public List<String> imageUrls;
    public int status;
    /**
     * Objects built with the no-argument constructor start with Integer.MIN_VALUE. The value is
     * parcelled as a plain int, so that default survives a round trip unchanged.
     */
    public int visibility = Integer.MIN_VALUE;

    protected JianbaoPublishModel(Parcel in) {
        title = in.readString();
        description = in.readString();
        location = in.readString();
        imageUrls = in.createStringArrayList();
        status = in.readInt();
        // Read last because writeToParcel writes it last; adding a field to only one of the two
        // methods shifts every later read.
        visibility = in.readInt();
    }

    public static final Creator<JianbaoPublishModel> CREATOR = new Creator<JianbaoPublishModel>() {
        @Override
        public JianbaoPublishModel createFromParcel(Parcel source) {
            return createModel(source);
        }

        public JianbaoPublishModel createModel(Parcel source) {
            return new JianbaoPublishModel(source);
        }

        @Override
        public JianbaoPublishModel[] newArray(int size) {
            return createArray(size);
        }

        public JianbaoPublishModel[] createArray(int size) {
            return new JianbaoPublishModel[size];
        }
    };


    public JianbaoPublishModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(location);
        dest.writeStringList(imageUrls);
        dest.writeInt(status);
        dest.writeInt(visibility);
    }

}
