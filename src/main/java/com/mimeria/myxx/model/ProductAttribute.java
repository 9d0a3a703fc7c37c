package com.mimeria.myxx.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A product attribute (variety, place, skin, material, ...) or one of its options; options may
 * hold sub-options in children. Passed between the attribute pickers as a Parcelable extra.
 */
public class ProductAttribute implements Parcelable {
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    /** A customizable attribute also accepts a name typed by the user. */
    @SerializedName("customizable")
    public boolean customizable;
    @SerializedName("children")
    public List<ProductAttribute> children;
    @SerializedName("rules")
    public Rules rules;

    public ProductAttribute() {
    }

    public boolean hasChildren() {
        return children != null && !children.isEmpty();
    }

    /**
     * Each conflict reads "row-.../id": picking this attribute disables the option id in that
     * row (see StringParser.beforeDash and afterSlashInt).
     */
    public static class Rules implements Parcelable {
        @SerializedName("conflicts")
        public List<String> conflicts = new ArrayList<>();

        public Rules() {
        }

        protected Rules(Parcel in) {
            conflicts = in.createStringArrayList();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeStringList(conflicts);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Rules> CREATOR = new Creator<Rules>() {
            @Override
            public Rules createFromParcel(Parcel in) {
                return new Rules(in);
            }

            @Override
            public Rules[] newArray(int size) {
                return new Rules[size];
            }
        };
    }

    protected ProductAttribute(Parcel in) {
        id = in.readInt();
        name = in.readString();
        customizable = in.readByte() != 0;
        children = in.createTypedArrayList(CREATOR);
        rules = in.readParcelable(Rules.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeByte((byte) (customizable ? 1 : 0));
        dest.writeTypedList(children);
        dest.writeParcelable(rules, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProductAttribute> CREATOR = new Creator<ProductAttribute>() {
        @Override
        public ProductAttribute createFromParcel(Parcel in) {
            return new ProductAttribute(in);
        }

        @Override
        public ProductAttribute[] newArray(int size) {
            return new ProductAttribute[size];
        }
    };
}
