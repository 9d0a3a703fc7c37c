/*
 * Gson maps one page of bid history onto these fields: a list of bids, a total count and a cursor
 * string. Each bid holds its bidder, price and two time values. The bidder type is also
 * Parcelable, so one bidder can be passed on its own in an Intent or Bundle.
 */
package com.mimeria.myxx.auction.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AuctionBidListModel {
    @SerializedName("bids")
    public List<BidItemModel> bids;

    @SerializedName("total")
    public int totalCount;

    /**
     * Paging token copied from the response as-is; nothing in this class reads or parses it.
     */
    @SerializedName("cursor")
    public String cursor;

    public static class BidItemModel {
        @SerializedName("bidder")
        public BidUserModel bidder;

        @SerializedName("bid_price")
        public long bidPrice;

        /*竞价时间*/
        @SerializedName("create_at")
        public long createAt;

        /**
         * Raw long from the delay_to key, stored like createAt with no unit conversion here.
         */
        @SerializedName("delay_to")
        public long delayTo;
    }

    public static class BidUserModel implements Parcelable {
        @SerializedName("id")
        public int userId;

        @SerializedName("nickname")
        public String nickname;

        @SerializedName("photo")
        public String photoUrl;

        public BidUserModel() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The parcel is positional, so these writes must follow the exact order the Parcel
            // constructor reads them, and a new field must be added at the same place in both.
            dest.writeInt(this.userId);
            dest.writeString(this.nickname);
            dest.writeString(this.photoUrl);
        }

        protected BidUserModel(Parcel in) {
            this.userId = in.readInt();
            this.nickname = in.readString();
            this.photoUrl = in.readString();
        }

        public static final Creator<BidUserModel> CREATOR = new Creator<BidUserModel>() {
            @Override
            public BidUserModel createFromParcel(Parcel source) {
                return new BidUserModel(source);
            }

            @Override
            public BidUserModel[] newArray(int size) {
                return new BidUserModel[size];
            }
        };
    }
}
