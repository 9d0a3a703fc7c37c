/*
 * Carries a product summary (id, text, image id, price) as a persisted custom IM message under
 * ProductBillboardMessageContent. encode emits UTF-8 JSON and the byte[] constructor parses it.
 * writeToParcel and the Parcel constructor carry the same four fields in matching order. It has no
 * item count, unlike the order billboard message.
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
 * The flags set only ISPERSISTED, not ISCOUNTED.
 */
@MessageTag(value = "ProductBillboardMessageContent",
        flag =  MessageTag.ISPERSISTED)
public class ProductBillboardMessage extends MessageContent {
    private static final String TAG = "ProductBillboardMessage";

    public String id;
    public String content;
    public String imageId;
    public Long price;

    public ProductBillboardMessage() {
    }

    /**
     * The field order mirrors writeToParcel: three strings, then the boxed price.
     */
    public ProductBillboardMessage(Parcel in) {
        id = in.readString();
        content = in.readString();
        imageId = in.readString();
        price = (Long) in.readValue(Long.class.getClassLoader());
    }

    public ProductBillboardMessage(byte[] data) {
        String jsonStr;
        try {
            jsonStr = new String(data, "UTF-8");
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Every key is read with a getter that throws, so all four keys must be present. The
            // first missing or mistyped key stops decoding and logs the error; that field and the
            // ones after it stay null.
            id = jsonObject.getString("Id");
            content = jsonObject.getString("content");
            imageId = jsonObject.getString("imageId");
            price = jsonObject.getLong("price");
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
        // writeValue lets a null price pass through the parcel and come back as null.
        dest.writeValue(price);

    }

    public static final Parcelable.Creator<ProductBillboardMessage> CREATOR = new Parcelable.Creator<ProductBillboardMessage>() {

        @Override
        public ProductBillboardMessage createFromParcel(Parcel source) {
            return new ProductBillboardMessage(source);
        }

        @Override
        public ProductBillboardMessage[] newArray(int size) {
            return new ProductBillboardMessage[size];
        }
    };
}
