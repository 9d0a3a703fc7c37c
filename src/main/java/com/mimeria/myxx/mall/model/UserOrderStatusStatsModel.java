/*
 * Per-status order counts for a user, read from JSON with two-letter keys, and also Parcelable.
 * The Parcel constructor and writeToParcel move the seven ints in one fixed order. toJsonStr and
 * fromJsonStr round-trip through Gson with the same short keys, so a string saved by one can be
 * read back by the other.
 */
package com.mimeria.myxx.mall.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class UserOrderStatusStatsModel implements Parcelable {
    @SerializedName("ws")
    public int waitDeliveryCount;
    @SerializedName("wp")
    public int waitPayCount;
    @SerializedName("wg")
    public int waitReceiveCount;
    @SerializedName("cg")
    public int appreciationPeriodCount; // 鉴赏期
    @SerializedName("rr")
    public int refundReturnCount;
    @SerializedName("cl")
    public int tradingDoneCount; // 交易完成
    @SerializedName("cm")
    public int tradingClosedCount;

    protected UserOrderStatusStatsModel(Parcel in) {
        waitDeliveryCount = in.readInt();
        waitPayCount = in.readInt();
        waitReceiveCount = in.readInt();
        appreciationPeriodCount = in.readInt();
        refundReturnCount = in.readInt();
        tradingDoneCount = in.readInt();
        tradingClosedCount = in.readInt();
    }

    public static final Creator<UserOrderStatusStatsModel> CREATOR = new Creator<UserOrderStatusStatsModel>() {
        @Override
        public UserOrderStatusStatsModel createFromParcel(Parcel in) {
            return new UserOrderStatusStatsModel(in);
        }

        @Override
        public UserOrderStatusStatsModel[] newArray(int size) {
            return new UserOrderStatusStatsModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(waitDeliveryCount);
        dest.writeInt(waitPayCount);
        dest.writeInt(waitReceiveCount);
        dest.writeInt(appreciationPeriodCount);
        dest.writeInt(refundReturnCount);
        dest.writeInt(tradingDoneCount);
        dest.writeInt(tradingClosedCount);
    }

    /**
     * True when at least one count is positive; all zeros, or only negative values, give false.
     */
    public boolean hasValidCount() {
        return tradingClosedCount > 0
                || tradingDoneCount > 0
                || waitDeliveryCount > 0
                || waitPayCount > 0
                || waitReceiveCount > 0
                || appreciationPeriodCount > 0
                || refundReturnCount > 0;
    }

    /**
     * The output uses the SerializedName keys such as ws and wp, not the Java field names.
     */
    public String toJsonStr() {
        return new Gson().toJson(this);
    }

    /**
     * Gson returns null for a null or empty string and throws JsonSyntaxException on malformed
     * JSON; keys that are absent leave their counts at 0.
     */
    public static UserOrderStatusStatsModel fromJsonStr(String jsonStr) {
        return new Gson().fromJson(jsonStr, UserOrderStatusStatsModel.class);
    }

}
