/*
 * Carries only an auction id, which Gson reads from "id", and passes it as a Parcelable holding
 * one int.
 */
package com.mimeria.myxx.mall.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ProductAuctionModel implements Parcelable {

    @SerializedName("id")
    public int id;

    /**
     * Reads the single int that writeToParcel writes. OrderItemModel unparcels this class through
     * readParcelable.
     */
    protected ProductAuctionModel(Parcel in) {
        id = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
    }

    public static final Creator<ProductAuctionModel> CREATOR = new Creator<ProductAuctionModel>() {
        @Override
        public ProductAuctionModel createFromParcel(Parcel in) {
            return new ProductAuctionModel(in);
        }

        @Override
        public ProductAuctionModel[] newArray(int size) {
            return new ProductAuctionModel[size];
        }
    };
}
