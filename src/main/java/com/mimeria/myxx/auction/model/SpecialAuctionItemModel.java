/*
 * A Parcelable value holding one special-auction item, so it can travel in intents and saved
 * state. The Parcel constructor and writeToParcel must read and write the five fields in the same
 * order (two strings, then three longs). Any field added later has to be appended at the same
 * position in both methods, or every value after it would be read into the wrong field.
 */
package com.mimeria.myxx.auction.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One item of a special auction as listed by SpecialAuctionItemListActivity: the product's cover,
 * title and price, with the auction's start price and bid increment (all prices in fen).
 */
public class SpecialAuctionItemModel implements Parcelable {
    public String cover;
    public String title;
    public long price;
    public long startPrice;
    public long incrementPrice;

    public SpecialAuctionItemModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: cover, title, price, startPrice,
     * incrementPrice.
     */
    protected SpecialAuctionItemModel(Parcel in) {
        this.cover = in.readString();
        this.title = in.readString();
        this.price = in.readLong();
        this.startPrice = in.readLong();
        this.incrementPrice = in.readLong();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the item holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cover);
        dest.writeString(this.title);
        dest.writeLong(this.price);
        dest.writeLong(this.startPrice);
        dest.writeLong(this.incrementPrice);
    }

    /**
     * Used by Parcel to rebuild items and arrays of items from an intent or saved state.
     */
    public static final Parcelable.Creator<SpecialAuctionItemModel> CREATOR = new Parcelable.Creator<SpecialAuctionItemModel>() {
        @Override
        public SpecialAuctionItemModel createFromParcel(Parcel source) {
            return new SpecialAuctionItemModel(source);
        }

        @Override
        public SpecialAuctionItemModel[] newArray(int size) {
            return new SpecialAuctionItemModel[size];
        }
    };
}
