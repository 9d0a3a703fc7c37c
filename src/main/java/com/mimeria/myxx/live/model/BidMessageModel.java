/*
 * Shape of a bid event in which the out-bid party, the bidder and the auction are full models
 * rather than strings. The outer class has no parcel support; only the nested OutBidder can travel
 * in a Parcel.
 */
package com.mimeria.myxx.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.mimeria.myxx.auction.model.AuctionBidListModel;

public class BidMessageModel {

    public OutBidder out_bid;
    public AuctionBidListModel.BidUserModel bidder;
    public AuctionMessageModel auction;
    public boolean is_anonymous;
    public long delay_duration;
    public boolean delay_flag;
    public long bid_price;
    public long delay_to;
    public int delay_count;

    /**
     * Wraps the out-bid user so it can be parcelled. writeParcelable requires BidUserModel to be
     * Parcelable, and a null bidder is written as null and read back as null.
     */
    public static class OutBidder implements Parcelable{

        public AuctionBidListModel.BidUserModel bidder;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.bidder, flags);
        }

        public OutBidder() {
        }

        protected OutBidder(Parcel in) {
            this.bidder = in.readParcelable(AuctionBidListModel.BidUserModel.class.getClassLoader());
        }

        public static final Creator<OutBidder> CREATOR = new Creator<OutBidder>() {
            @Override
            public OutBidder createFromParcel(Parcel source) {
                return new OutBidder(source);
            }

            @Override
            public OutBidder[] newArray(int size) {
                return new OutBidder[size];
            }
        };
    }
}
