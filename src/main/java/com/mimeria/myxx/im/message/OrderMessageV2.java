/*
 * Carries the same five order fields as the billboard order message, but under the tag
 * OrderMessageContentV2, counted as well as persisted. encode writes UTF-8 JSON and the byte[]
 * constructor reads it back. writeToParcel and the Parcel constructor move the five fields in one
 * fixed order. Its decoding is stricter for strings and looser for numbers than the billboard
 * variant.
 */
package com.mimeria.myxx.im.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The two flags are combined with a bitwise OR.
 */
@MessageTag(value = "OrderMessageContentV2",
        flag =  MessageTag.ISCOUNTED |MessageTag.ISPERSISTED)
public class OrderMessageV2 extends MessageContent {
    private static final String TAG = "OrderMessageV2";

    public String id;
    public String content;
    public String imageId;
    public Long price;
    public int itemCount;

    public OrderMessageV2() {
    }

    /**
     * Reads in the order that writeToParcel writes; reordering either side shifts every later
     * field.
     */
    public OrderMessageV2(Parcel in) {
        id = in.readString();
        content = in.readString();
        imageId = in.readString();
        price = (Long) in.readValue(Long.class.getClassLoader());
        itemCount = in.readInt();
    }

    public OrderMessageV2(byte[] data) {
        String jsonStr;
        try {
            jsonStr = new String(data, "UTF-8");
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Id, content and imageId use getString, so an absent key throws. The error is logged,
            // and that field and the ones after it keep their defaults.
            id = jsonObject.getString("Id");
            content = jsonObject.getString("content");
            imageId = jsonObject.getString("imageId");
            // optLong and optInt return 0 for a missing key or one that cannot be read as a
            // number. So price becomes 0 rather than null here, and an absent itemCount becomes 0.
            price = jsonObject.optLong("price");
            itemCount = jsonObject.optInt("itemCount");
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        byte[] data = null;
        try {
            jsonObject.put("Id", id);
            jsonObject.put("content", content);
            jsonObject.put("imageId", imageId);
            jsonObject.put("price", price);
            jsonObject.put("itemCount",itemCount);

            data = jsonObject.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.e(TAG, e.getMessage());
        }
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(content);
        dest.writeString(imageId);
        dest.writeValue(price);
        dest.writeInt(itemCount);

    }

    public static final Parcelable.Creator<OrderMessageV2> CREATOR = new Parcelable.Creator<OrderMessageV2>() {

        @Override
        public OrderMessageV2 createFromParcel(Parcel source) {
            return new OrderMessageV2(source);
        }

        @Override
        public OrderMessageV2[] newArray(int size) {
            return new OrderMessageV2[size];
        }
    };
}
