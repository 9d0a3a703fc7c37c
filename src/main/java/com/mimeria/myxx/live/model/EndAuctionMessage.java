/*
 * Carries an auction end event as IM message content holding a single auction string. The string
 * moves through JSON bytes via the byte-array constructor and encode, and through a Parcel via
 * writeToParcel and the Parcel constructor.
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

@MessageTag(value = "AC:end", flag = 3)
public class EndAuctionMessage extends MessageContent {
    private static final String TAG = "EndAuctionMessage";

    public String auction;

    public EndAuctionMessage(byte[] data) {
        try {
            String jsonStr = new String(data, "UTF-8");
            JSONObject obj = new JSONObject(jsonStr);
            // Unlike the bid message, this uses getString, so a missing auction key throws, the
            // error is logged, and auction stays null.
            auction = obj.getString("auction");
        } catch (org.json.JSONException | UnsupportedEncodingException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Returns null if building fails. A null auction yields an empty JSON object, since put with
     * null removes the key.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        byte[] result = null;
        try {
            jsonObj.put("auction", auction);
            result = jsonObj.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.e(TAG, e.getMessage());
        }


        return result;
    }

    public EndAuctionMessage() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only one string is written, so the Parcel constructor reads exactly one string back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.auction);
    }

    protected EndAuctionMessage(Parcel in) {
        this.auction = in.readString();
    }

    public static final Parcelable.Creator<EndAuctionMessage> CREATOR = new Parcelable
            .Creator<EndAuctionMessage>() {
        @Override
        public EndAuctionMessage createFromParcel(Parcel source) {
            return new EndAuctionMessage(source);
        }

        @Override
        public EndAuctionMessage[] newArray(int size) {
            return new EndAuctionMessage[size];
        }
    };
}
