/*
 * Carries one bid event as IM message content and moves the same nine fields through two separate
 * formats. JSON bytes go in through the byte-array constructor and out through encode. A Parcel
 * goes out through writeToParcel and in through the Parcel constructor. A field added to one path
 * must be added to the other by hand.
 */
package com.mimeria.myxx.live.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The IM library matches incoming content to this class by this tag string, so it must equal the
 * sender's tag exactly.
 */
@MessageTag(value = "AC:bid", flag = 3)
public class BidMessage extends MessageContent {
    private static final String TAG = "BidMessage";

    public String auction;
    public String bidder;
    public long bid_price;
    public boolean is_anonymous;
    public boolean delay_flag;
    public long delay_duration;
    public long delay_to;
    public int delay_count;
    public String out_bid;

    public BidMessage(byte[] data) {
        try {
            String jsonStr = new String(data, "UTF-8");
            JSONObject obj = new JSONObject(jsonStr);
            // The opt getters never throw on a missing key. A missing string becomes an empty
            // string, a missing number 0 and a missing flag false, and a nested object under a key
            // arrives as its JSON text.
            auction = obj.optString("auction");
            bidder = obj.optString("bidder");
            bid_price = obj.optLong("bid_price");
            is_anonymous = obj.optBoolean("is_anonymous");
            delay_flag = obj.optBoolean("delay_flag");
            delay_duration = obj.optLong("delay_duration");
            delay_to = obj.optLong("delay_to");
            delay_count = obj.optInt("delay_count");
            out_bid = obj.optString("out_bid");
        } catch (JSONException | UnsupportedEncodingException e) {
            // If the bytes or the JSON fail to parse, every field keeps its default, and callers
            // get an object rather than an exception.
            Log.e(TAG, e.getMessage());
        }

    }

    /**
     * Returns null if building fails. A null string field is left out of the output, because put
     * with a null value removes the key.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        byte[] result = null;
        try {
            jsonObj.put("auction", auction);
            jsonObj.put("bidder", bidder);
            jsonObj.put("bid_price", bid_price);
            jsonObj.put("is_anonymous", is_anonymous);
            jsonObj.put("delay_flag", delay_flag);
            jsonObj.put("delay_duration", delay_duration);
            jsonObj.put("delay_to", delay_to);
            jsonObj.put("delay_count", delay_count);
            jsonObj.put("out_bid", out_bid);
            result = jsonObj.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.e(TAG, e.getMessage());
        }

        return result;
    }

    public BidMessage() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the Parcel format. The Parcel constructor reads in exactly this order,
     * and any mismatch shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.auction);
        dest.writeString(this.bidder);
        dest.writeLong(this.bid_price);
        // Each flag goes out as a byte, 1 or 0, and is read back as true when it is non-zero.
        dest.writeByte(this.is_anonymous ? (byte) 1 : (byte) 0);
        dest.writeByte(this.delay_flag ? (byte) 1 : (byte) 0);
        dest.writeLong(this.delay_duration);
        dest.writeLong(this.delay_to);
        dest.writeInt(this.delay_count);
        dest.writeString(this.out_bid);
    }

    protected BidMessage(Parcel in) {
        this.auction = in.readString();
        this.bidder = in.readString();
        this.bid_price = in.readLong();
        this.is_anonymous = in.readByte() != 0;
        this.delay_flag = in.readByte() != 0;
        this.delay_duration = in.readLong();
        this.delay_to = in.readLong();
        this.delay_count = in.readInt();
        this.out_bid = in.readString();
    }

    public static final Parcelable.Creator<BidMessage> CREATOR = new Parcelable.Creator<BidMessage>() {
        @Override
        public BidMessage createFromParcel(Parcel source) {
            return new BidMessage(source);
        }

        @Override
        public BidMessage[] newArray(int size) {
            return new BidMessage[size];
        }
    };
}
