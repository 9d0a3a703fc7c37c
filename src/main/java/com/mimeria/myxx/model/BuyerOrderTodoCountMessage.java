/*
 * Carries five order counts, which Gson fills from the snake_case keys and CREATOR rebuilds from a
 * Parcel.
 */
package com.mimeria.myxx.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The buyer's order counts per state, for the badges of the "mine" page. Comes from the server
 * and from a push message, and travels in a local broadcast.
 */
public class BuyerOrderTodoCountMessage implements Parcelable {
    @SerializedName("wait_pay_count")
    public int waitPayCount;
    @SerializedName("wait_delivery_count")
    public int waitDeliveryCount;
    @SerializedName("delivery_count")
    public int deliveryCount;
    @SerializedName("wait_comment_count")
    public int waitCommentCount;
    @SerializedName("after_sale_count")
    public int afterSaleCount;

    /**
     * Reads the five ints in the order writeToParcel writes them: wait pay, wait delivery,
     * delivery, wait comment, after sale. The two methods must change together.
     */
    protected BuyerOrderTodoCountMessage(Parcel in) {
        waitPayCount = in.readInt();
        waitDeliveryCount = in.readInt();
        deliveryCount = in.readInt();
        waitCommentCount = in.readInt();
        afterSaleCount = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild the message from a parcel, for example when the message is
     * read back out of an Intent.
     */
    public static final Creator<BuyerOrderTodoCountMessage> CREATOR = new Creator<BuyerOrderTodoCountMessage>() {
        @Override
        public BuyerOrderTodoCountMessage createFromParcel(Parcel in) {
            return new BuyerOrderTodoCountMessage(in);
        }

        @Override
        public BuyerOrderTodoCountMessage[] newArray(int size) {
            return new BuyerOrderTodoCountMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(waitPayCount);
        dest.writeInt(waitDeliveryCount);
        dest.writeInt(deliveryCount);
        dest.writeInt(waitCommentCount);
        dest.writeInt(afterSaleCount);
    }
}
