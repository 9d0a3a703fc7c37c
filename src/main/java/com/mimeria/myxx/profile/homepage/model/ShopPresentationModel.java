/*
 * Holds a list of RemoteMedia that Gson fills from "medias" and that Android can pass between
 * components as a Parcel.
 */
package com.mimeria.myxx.profile.homepage.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.model.RemoteMedia;

import java.util.List;

public class ShopPresentationModel implements Parcelable {
    @SerializedName("medias")
    public List<RemoteMedia> medias;

    /**
     * Reads the list with RemoteMedia.CREATOR to mirror writeTypedList in writeToParcel; both
     * sides must keep the same field order.
     */
    protected ShopPresentationModel(Parcel in) {
        medias = in.createTypedArrayList(RemoteMedia.CREATOR);
    }

    /**
     * Android requires this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<ShopPresentationModel> CREATOR = new Creator<ShopPresentationModel>() {
        @Override
        public ShopPresentationModel createFromParcel(Parcel in) {
            return new ShopPresentationModel(in);
        }

        @Override
        public ShopPresentationModel[] newArray(int size) {
            return new ShopPresentationModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(medias);
    }
}
