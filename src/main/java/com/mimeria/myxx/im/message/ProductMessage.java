/*
 * A product-or-order message that tells the two apart by an int type field holding TYPE_PRODUCT or
 * TYPE_ORDER. It is registered under the tag OrderMessageContent, is counted and persisted, and is
 * marked deprecated. encode and the byte[] constructor convert to and from UTF-8 JSON with the
 * keys Id, type, content, imageId and price. writeToParcel and the Parcel constructor carry the
 * same fields in matching order.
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

@MessageTag(value = "OrderMessageContent",
        flag =  MessageTag.ISCOUNTED |MessageTag.ISPERSISTED)
@Deprecated
public class ProductMessage extends MessageContent {
    private static final String TAG = "ProductMessage";

    /**
     * These are the values stored in type. The decoder accepts any int and does not check it
     * against them.
     */
    public static final int TYPE_PRODUCT = 0;
    public static final int TYPE_ORDER = 1;

    public String id;
    public int type;
    public String content;
    public String imageId;
    public Long price;

    public ProductMessage() {
    }

    /**
     * type is read second here, matching its position in writeToParcel.
     */
    public ProductMessage(Parcel in) {
        id = in.readString();
        type = in.readInt();
        content = in.readString();
        imageId = in.readString();
        price = (Long) in.readValue(Long.class.getClassLoader());
    }

    public ProductMessage(byte[] data) {
        String jsonStr;
        try {
            jsonStr = new String(data, "UTF-8");
            JSONObject jsonObject = new JSONObject(jsonStr);
            // All five keys use getters that throw, read in this order. For example, JSON missing
            // "type" keeps id, logs the error, and leaves type at 0 and the remaining fields null.
            id = jsonObject.getString("Id");
            type = jsonObject.getInt("type");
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
            jsonObject.put("type", type);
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
        dest.writeInt(type);
        dest.writeString(content);
        dest.writeString(imageId);
        dest.writeValue(price);

    }

    public static final Parcelable.Creator<ProductMessage> CREATOR = new Parcelable.Creator<ProductMessage>() {

        @Override
        public ProductMessage createFromParcel(Parcel source) {
            return new ProductMessage(source);
        }

        @Override
        public ProductMessage[] newArray(int size) {
            return new ProductMessage[size];
        }
    };
}
