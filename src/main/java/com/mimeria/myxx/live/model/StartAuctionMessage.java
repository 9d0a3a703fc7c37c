/*
 * IM message sent in a live chat room when an auction starts, carrying the auction as a JSON
 * string under the key auction. The byte-array constructor decodes what encode writes, and the
 * Parcel constructor reads what writeToParcel writes.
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
 * Sent into the chat room when an auction starts; auction is the AuctionMessageModel JSON. Same flag
 * as the other auction messages.
 */
@MessageTag(value = "AC:start", flag = 3)
public class StartAuctionMessage extends MessageContent {
    private static final String TAG = "StartAuctionMessage";

    /**
     * Raw auction JSON, null when the message could not be decoded.
     */
    public String auction;

    public StartAuctionMessage(byte[] data) {
        try {
            JSONObject obj = new JSONObject(new String(data, "UTF-8"));
            // getString throws when the key is missing, so such a message keeps auction null and
            // only logs the error.
            auction = obj.getString("auction");
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public StartAuctionMessage() {
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        // Returned as null when the JSON cannot be built or encoded.
        byte[] result = null;
        try {
            // A null auction is left out of the JSON by org.json, so decoding it later fails and
            // leaves auction null.
            jsonObj.put("auction", auction);
            result = jsonObj.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.e(TAG, e.getMessage());
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel holds only this string; the constructor below reads it back.
        dest.writeString(this.auction);
    }

    protected StartAuctionMessage(Parcel in) {
        this.auction = in.readString();
    }

    public static final Parcelable.Creator<StartAuctionMessage> CREATOR = new Parcelable.Creator<StartAuctionMessage>() {
        @Override
        public StartAuctionMessage createFromParcel(Parcel source) {
            return new StartAuctionMessage(source);
        }

        @Override
        public StartAuctionMessage[] newArray(int size) {
            return new StartAuctionMessage[size];
        }
    };
}
