/*
 * Holds the data for one auction detail page as Gson reads it from a response, and implements
 * Parcelable so the whole object can travel in an Intent or Bundle. Scalars are written directly
 * and booleans as one byte each. The nested bidder, product and share objects go through
 * writeParcelable and come back through readParcelable with their own class loaders. The Parcel
 * constructor must read exactly the sequence that writeToParcel writes.
 */
package com.mimeria.myxx.auction.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.share.model.ShareModel;

/**
 * 拍卖详情页面数据
 */
public class AuctionDetailModel implements Parcelable {

    @SerializedName("id")
    public int auctionId;

    @SerializedName("status")
    public String status;

    @SerializedName("upset_price")
    public long upsetPrice;

    @SerializedName("bid_increment")
    public long bidIncrement;

    @SerializedName("current_price")
    public long currentPrice;

    /**
     * Null when the response has no current_bidder; writeParcelable and readParcelable carry that
     * null through the parcel.
     */
    @SerializedName("current_bidder")
    public UserModel currentBidder;

    /**
     * Declared here but written to the parcel after product, so the parcel follows writeToParcel's
     * order, not the order of declaration.
     */
    @SerializedName("share")
    public ShareModel share;

    /*竞拍头数*/
    @SerializedName("bid_count")
    public int bidCount;

    /*开拍时间*/
    @SerializedName("start_time")
    public long startTime;

    /*定时结束时间*/
    @SerializedName("end_time")
    public long endTime;

    /*实际结束时间*/
    @SerializedName("real_end_time")
    public long realEndTime;

    /*是否包邮*/
    @SerializedName("free_shipping")
    public boolean freeShipping;

    /*是否使用优惠券*/
    @SerializedName("use_shop_coupon")
    public boolean useShopCoupon;

    /*是否提醒过*/
    @SerializedName("reminded")
    public boolean reminded;


    /*拍卖商品*/
    @SerializedName("product")
    public AuctionModel.AuctionProductModel product;

    @SerializedName("delay_count")
    public int delayCount;

    @SerializedName("click_count")
    public int clickCount;

    @SerializedName("delay_remind_text")
    public String delayRemindText;

    @SerializedName("live_id")
    public int liveId;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The layout has no keys, only positions. For example, swapping the startTime and endTime
        // writes without changing the constructor would silently swap those two values on the
        // receiving side.
        dest.writeInt(this.auctionId);
        dest.writeString(this.status);
        dest.writeLong(this.upsetPrice);
        dest.writeLong(this.bidIncrement);
        dest.writeLong(this.currentPrice);
        dest.writeParcelable(this.currentBidder, flags);
        dest.writeInt(this.bidCount);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeLong(this.realEndTime);
        // Each boolean becomes one byte, 1 for true and 0 for false, and the constructor treats
        // any nonzero byte as true.
        dest.writeByte(this.freeShipping ? (byte) 1 : (byte) 0);
        dest.writeByte(this.useShopCoupon ? (byte) 1 : (byte) 0);
        dest.writeByte(this.reminded ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.product, flags);
        dest.writeParcelable(this.share, flags);
        dest.writeInt(this.delayCount);
        dest.writeInt(this.clickCount);
        dest.writeString(this.delayRemindText);
        dest.writeInt(this.liveId);
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit no-argument constructor, so this
     * one has to be written out for code that creates empty instances.
     */
    public AuctionDetailModel() {
    }

    protected AuctionDetailModel(Parcel in) {
        this.auctionId = in.readInt();
        this.status = in.readString();
        this.upsetPrice = in.readLong();
        this.bidIncrement = in.readLong();
        this.currentPrice = in.readLong();
        // Each nested type supplies its own class loader so Android can locate its CREATOR while
        // unparcelling.
        this.currentBidder = in.readParcelable(UserModel.class.getClassLoader());
        this.bidCount = in.readInt();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.realEndTime = in.readLong();
        this.freeShipping = in.readByte() != 0;
        this.useShopCoupon = in.readByte() != 0;
        this.reminded = in.readByte() != 0;
        this.product = in.readParcelable(AuctionModel.AuctionProductModel.class.getClassLoader());
        this.share = in.readParcelable(ShareModel.class.getClassLoader());
        this.delayCount = in.readInt();
        this.clickCount = in.readInt();
        this.delayRemindText = in.readString();
        this.liveId = in.readInt();
    }

    /**
     * Android looks up this public static field by the exact name CREATOR to rebuild single
     * instances and arrays from a parcel.
     */
    public static final Creator<AuctionDetailModel> CREATOR = new Creator<AuctionDetailModel>() {
        @Override
        public AuctionDetailModel createFromParcel(Parcel source) {
            return new AuctionDetailModel(source);
        }

        @Override
        public AuctionDetailModel[] newArray(int size) {
            return new AuctionDetailModel[size];
        }
    };
}
