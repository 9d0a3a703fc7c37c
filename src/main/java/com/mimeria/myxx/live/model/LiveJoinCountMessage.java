/*
 * IM message content with count, user and increase_count, all kept as strings. The same three keys
 * move through JSON bytes and through a Parcel, in the same order in both.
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
 * @description: 加入人数的CUSTOM消息通知
 */

@MessageTag(value = "LIVE_JOIN:count", flag = 3)
public class LiveJoinCountMessage extends MessageContent {

    private static final String TAG = "LiveJoinCountMessage";

    public String count;
    public String user;
    public String increase_count;

    /**
     * All three keys are required and are read in order. If only increase_count is missing, count
     * and user are already set when the exception fires, so the object keeps them and
     * increase_count stays null. A number such as 5 is coerced to "5".
     */
    public LiveJoinCountMessage(byte[] data) {
        try {
            String jsonStr = new String(data, "UTF-8");
            JSONObject obj = new JSONObject(jsonStr);
            this.count = obj.getString("count");
            this.user = obj.getString("user");
            this.increase_count = obj.getString("increase_count");
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Returns null if building fails. Null fields are omitted, since put with null removes the
     * key.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        byte[] result = null;
        try {
            jsonObj.put("count", count);
            jsonObj.put("user", user);
            jsonObj.put("increase_count", increase_count);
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
     * Parcel order is count, user, increase_count, which matches the constructor below. All three
     * are written as strings, so null values come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.count);
        dest.writeString(this.user);
        dest.writeString(this.increase_count);
    }

    protected LiveJoinCountMessage(Parcel in) {
        this.count = in.readString();
        this.user = in.readString();
        this.increase_count = in.readString();
    }

    public static final Parcelable.Creator<LiveJoinCountMessage> CREATOR = new Parcelable
            .Creator<LiveJoinCountMessage>() {
        @Override
        public LiveJoinCountMessage createFromParcel(Parcel source) {
            return new LiveJoinCountMessage(source);
        }

        @Override
        public LiveJoinCountMessage[] newArray(int size) {
            return new LiveJoinCountMessage[size];
        }
    };
}
