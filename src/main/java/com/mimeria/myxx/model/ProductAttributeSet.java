/*
 * Holds the variety, place and skin attribute trees that Gson fills from the keys below and
 * exposes only through getters. The set copies itself across a Parcel by writing each tree as one
 * nested ProductAttribute and reading them back in the same order.
 */
package com.mimeria.myxx.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The variety, place and skin attribute trees of a category, handed to the attribute picker.
 */
public class ProductAttributeSet implements Parcelable {
    @SerializedName("variety")
    private ProductAttribute variety;
    @SerializedName("place")
    private ProductAttribute place;
    @SerializedName("skin")
    private ProductAttribute skin;

    public ProductAttributeSet() {
    }

    public ProductAttribute getVariety() {
        return variety;
    }

    public ProductAttribute getPlace() {
        return place;
    }

    public ProductAttribute getSkin() {
        return skin;
    }

    /**
     * Reads the trees in the order writeToParcel wrote them: variety, then place, then skin.
     * Reordering either side would put one tree's data into another field. A tree written as null
     * comes back as null.
     */
    protected ProductAttributeSet(Parcel in) {
        variety = in.readParcelable(ProductAttribute.class.getClassLoader());
        place = in.readParcelable(ProductAttribute.class.getClassLoader());
        skin = in.readParcelable(ProductAttribute.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(variety, flags);
        dest.writeParcelable(place, flags);
        dest.writeParcelable(skin, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProductAttributeSet> CREATOR = new Creator<ProductAttributeSet>() {
        @Override
        public ProductAttributeSet createFromParcel(Parcel in) {
            return new ProductAttributeSet(in);
        }

        @Override
        public ProductAttributeSet[] newArray(int size) {
            return new ProductAttributeSet[size];
        }
    };
}
