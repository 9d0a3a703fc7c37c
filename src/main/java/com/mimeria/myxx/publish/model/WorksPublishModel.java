/*
 * Holds a title, a list of image strings and a description, and parcels them in that order; the
 * Parcel constructor reads back exactly what writeToParcel writes.
 */
package com.mimeria.myxx.publish.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WorksPublishModel implements Parcelable {
    public String title;
    public List<String> images;
    public String description;

    protected WorksPublishModel(Parcel in) {
        title = in.readString();
        // A null images list is written as a null marker, so it comes back null rather than as an
        // empty list.
        images = in.createStringArrayList();
        description = in.readString();
    }

    /**
     * createFromParcel and newArray forward to createModel and createArray. Those helpers can only
     * be called inside this anonymous class, because the field's declared type is Creator.
     */
    public static final Creator<WorksPublishModel> CREATOR = new Creator<WorksPublishModel>() {
        @Override
        public WorksPublishModel createFromParcel(Parcel source) {
            return createModel(source);
        }

        public WorksPublishModel createModel(Parcel source) {
            return new WorksPublishModel(source);
        }

        @Override
        public WorksPublishModel[] newArray(int size) {
            return createArray(size);
        }

        public WorksPublishModel[] createArray(int size) {
            return new WorksPublishModel[size];
        }
    };

    public WorksPublishModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeStringList(images);
        dest.writeString(description);
    }

}
