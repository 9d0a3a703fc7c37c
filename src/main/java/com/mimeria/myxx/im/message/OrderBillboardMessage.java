/*
 * Carries an order summary (id, text, image id, optional price and item count) as a persisted
 * custom IM message. It has two wire forms. encode and the byte[] constructor use UTF-8 JSON with
 * the keys Id, content, imageId, price and itemCount, while writeToParcel and the Parcel
 * constructor use a fixed field order. Unlike its sibling message classes, its JSON decoding turns
 * a null or absent string or price into null instead of throwing.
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
 * The flags set only ISPERSISTED, without the ISCOUNTED flag that the V2 order and product
 * messages add.
 */
@MessageTag(value = "OrderBillboardMessageContent",
        flag =  MessageTag.ISPERSISTED)
public class OrderBillboardMessage extends MessageContent {
    private static final String TAG = "OrderBillboardMessage";

    public String id;
    public String content;
    public String imageId;
    /**
     * Boxed so that an absent price can be null; writeValue and readValue carry that null through
     * a Parcel.
     */
    public Long price;
    public int itemCount;

    public OrderBillboardMessage() {
    }

    /**
     * Must read in the same order that writeToParcel writes: three strings, the boxed price, then
     * the int count.
     */
    public OrderBillboardMessage(Parcel in) {
        id = in.readString();
        content = in.readString();
        imageId = in.readString();
        price = (Long) in.readValue(Long.class.getClassLoader());
        itemCount = in.readInt();
    }

    /**
     * Decodes the JSON that encode produces. A missing or null string or price key decodes as
     * null; otherwise a missing or mistyped key throws. The error is logged and that field and
     * all later ones keep their defaults (null or 0).
     */
    public OrderBillboardMessage(byte[] data) {
        String jsonStr;
        try {
            jsonStr = new String(data, "UTF-8");
            JSONObject jsonObject = new JSONObject(jsonStr);
            id = jsonObject.isNull("Id") ? null : jsonObject.getString("Id");
            content = jsonObject.isNull("content") ? null : jsonObject.getString("content");
            imageId = jsonObject.isNull("imageId") ? null : jsonObject.getString("imageId");
            price = jsonObject.isNull("price") ? null : jsonObject.getLong("price");
            itemCount=jsonObject.getInt("itemCount");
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
        // writeValue records the value's type, so a null price survives the parcel round trip.
        dest.writeValue(price);
        dest.writeInt(itemCount);

    }

    /**
     * Lets the platform rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<OrderBillboardMessage> CREATOR = new Parcelable.Creator<OrderBillboardMessage>() {

        @Override
        public OrderBillboardMessage createFromParcel(Parcel source) {
            return new OrderBillboardMessage(source);
        }

        @Override
        public OrderBillboardMessage[] newArray(int size) {
            return new OrderBillboardMessage[size];
        }
    };
}
