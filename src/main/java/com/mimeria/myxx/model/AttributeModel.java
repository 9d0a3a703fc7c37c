package com.mimeria.myxx.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * An appraisal attribute (kind, place, ...) with its options as children, to any depth. Passed to
 * and from the attribute picker as a Parcelable extra.
 */
public class AttributeModel implements Parcelable {
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    /** Null or empty for a leaf. */
    @SerializedName("children")
    public List<AttributeModel> children;

    public boolean hasChildren() {
        return children != null && !children.isEmpty();
    }

    protected AttributeModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        children = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<AttributeModel> CREATOR = new Creator<AttributeModel>() {
        @Override
        public AttributeModel createFromParcel(Parcel in) {
            return new AttributeModel(in);
        }

        @Override
        public AttributeModel[] newArray(int size) {
            return new AttributeModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeTypedList(children == null ? new ArrayList<AttributeModel>() : children);
    }
}
