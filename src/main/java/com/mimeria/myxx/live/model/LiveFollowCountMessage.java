/*
 * IM message content holding a count and a user, both kept as strings. They move through JSON
 * bytes via the byte-array constructor and encode, and through a Parcel via writeToParcel and the
 * Parcel constructor.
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
 * @description: 关注数的CUSTOM消息通知
 */

@MessageTag(value = "LIVE_FOLLOW:count", flag = 3)
public class LiveFollowCountMessage extends MessageContent {

    private static final String TAG = "LiveFollowCountMessage";

    public String count;
    public String user;

    /**
     * getString coerces non-string values, so a numeric count of 12 arrives as "12". Keys are read
     * in order: if count is missing, the exception skips user as well, and both stay null.
     */
    public LiveFollowCountMessage(byte[] data) {
        try {
            String jsonStr = new String(data, "UTF-8");
            JSONObject obj = new JSONObject(jsonStr);
            this.count = obj.getString("count");
            this.user = obj.getString("user");
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Returns null if building fails. A null field is left out of the JSON, because put with null
     * removes that key.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        byte[] result = null;
        try {
            jsonObj.put("count", count);
            jsonObj.put("user", user);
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

    /**
     * Writes count, then user. The Parcel constructor below reads them back in the same order, and
     * null strings survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.count);
        dest.writeString(this.user);
    }

    protected LiveFollowCountMessage(Parcel in) {
        this.count = in.readString();
        this.user = in.readString();
    }

    public static final Parcelable.Creator<LiveFollowCountMessage> CREATOR = new Parcelable
            .Creator<LiveFollowCountMessage>() {
        @Override
        public LiveFollowCountMessage createFromParcel(Parcel source) {
            return new LiveFollowCountMessage(source);
        }

        @Override
        public LiveFollowCountMessage[] newArray(int size) {
            return new LiveFollowCountMessage[size];
        }
    };
}
