/*
 * Represents a special auction as Gson reads it from a response: title, picture, several status
 * strings, times, a minimum upset price, counts, and nested shop and share objects. It implements
 * Parcelable so it can be passed whole in an Intent or Bundle. writeToParcel and the Parcel
 * constructor walk the fields in the same fixed order.
 */
package com.mimeria.myxx.auction.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.model.ShopInfoModel;
import com.mimeria.myxx.share.model.ShareModel;

public class SpecialAuctionModel implements Parcelable {
    @SerializedName("id")
    public int specialId;

    @SerializedName("picture")
    public String picture;

    @SerializedName("title")
    public String title;

    @SerializedName("auction_count")
    public int auctionCount;

    @SerializedName("status")
    public String status;

    @SerializedName("status_desc")
    public String statusDesc;

    @SerializedName("margin_pay_status")
    public String marginPayStatus;

    @SerializedName("audit_status")
    public String auditStatus;

    @SerializedName("result")
    public String result;

    @SerializedName("start_time")
    public long startTime;

    @SerializedName("real_end_time")
    public long realEndTime;

    @SerializedName("min_upset_price")
    public long minUpsetPrice;

    @SerializedName("bid_count")
    public int bidCount;

    @SerializedName("shop")
    public ShopInfoModel shop;

    @SerializedName("share")
    public ShareModel share;

    @SerializedName("live_id")
    public int liveId;

    /**
     * Has no SerializedName, so Gson matches it to a JSON key spelled exactly subscribed; it is
     * parcelled as the last byte.
     */
    public boolean subscribed;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every value's position in the parcel is fixed, so this order must match the constructor
        // line for line. For example, inserting a string between status and statusDesc only here
        // would make the reader put that string into statusDesc.
        dest.writeInt(this.specialId);
        dest.writeString(this.picture);
        dest.writeString(this.title);
        dest.writeInt(this.auctionCount);
        dest.writeString(this.status);
        dest.writeString(this.statusDesc);
        dest.writeString(this.marginPayStatus);
        dest.writeString(this.auditStatus);
        dest.writeString(this.result);
        dest.writeLong(this.startTime);
        dest.writeLong(this.realEndTime);
        dest.writeLong(this.minUpsetPrice);
        dest.writeInt(this.bidCount);
        dest.writeParcelable(this.shop, flags);
        dest.writeParcelable(this.share, flags);
        dest.writeInt(this.liveId);
        // Stored as 1 or 0, and read back as true for any nonzero byte.
        dest.writeByte(this.subscribed ? (byte) 1 : (byte) 0);
    }

    /**
     * Written out because the Parcel constructor removes Java's implicit no-argument constructor.
     */
    public SpecialAuctionModel() {
    }

    protected SpecialAuctionModel(Parcel in) {
        this.specialId = in.readInt();
        this.picture = in.readString();
        this.title = in.readString();
        this.auctionCount = in.readInt();
        this.status = in.readString();
        this.statusDesc = in.readString();
        this.marginPayStatus = in.readString();
        this.auditStatus = in.readString();
        this.result = in.readString();
        this.startTime = in.readLong();
        this.realEndTime = in.readLong();
        this.minUpsetPrice = in.readLong();
        this.bidCount = in.readInt();
        // Each nested object is read with its own class loader so its CREATOR can be found; a null
        // written by writeParcelable comes back as null.
        this.shop = in.readParcelable(ShopInfoModel.class.getClassLoader());
        this.share = in.readParcelable(ShareModel.class.getClassLoader());
        this.liveId = in.readInt();
        this.subscribed = in.readByte() != 0;
    }

    public static final Creator<SpecialAuctionModel> CREATOR = new Creator<SpecialAuctionModel>() {
        @Override
        public SpecialAuctionModel createFromParcel(Parcel source) {
            return new SpecialAuctionModel(source);
        }

        @Override
        public SpecialAuctionModel[] newArray(int size) {
            return new SpecialAuctionModel[size];
        }
    };
}
