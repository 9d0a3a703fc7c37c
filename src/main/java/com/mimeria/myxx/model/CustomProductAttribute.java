package com.mimeria.myxx.model;

import android.os.Parcel;

/**
 * An attribute value typed in by the user: it carries the id of the level it was entered at
 * and the typed name.
 */
public class CustomProductAttribute extends ProductAttribute {

    public CustomProductAttribute(int id, String name) {
        this.id = id;
        this.name = name;
    }

    protected CustomProductAttribute(Parcel in) {
        super(in);
    }

    public static final Creator<CustomProductAttribute> CREATOR = new Creator<CustomProductAttribute>() {
        @Override
        public CustomProductAttribute createFromParcel(Parcel in) {
            return new CustomProductAttribute(in);
        }

        @Override
        public CustomProductAttribute[] newArray(int size) {
            return new CustomProductAttribute[size];
        }
    };
}
