/*
 * A product message, counted and persisted under ProductMessageContentV2, with an optional auction
 * id instead of the older type field. encode writes UTF-8 JSON and the byte[] constructor reads it
 * back. writeToParcel and the Parcel constructor carry the five fields in matching order. price
 * and auctionId are boxed so they can be null.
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

@MessageTag(value = "ProductMessageContentV2",
        flag =  MessageTag.ISCOUNTED |MessageTag.ISPERSISTED)
public class ProductMessageV2 extends MessageContent {
    private static final String TAG = "ProductMessageV2";

    public String id;
    public String content;
    public String imageId;
    public Long price;
    /**
     * Boxed so that an absent auction id can stay null in both the parcel and the JSON form.
     */
    public Integer auctionId;

    public ProductMessageV2() {
    }

    public ProductMessageV2(Parcel in) {
        id = in.readString();
        content = in.readString();
        imageId = in.readString();
        price = (Long) in.readValue(Long.class.getClassLoader());
        // readValue returns null when writeValue was given null.
        auctionId = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public ProductMessageV2(byte[] data) {
        String jsonStr;
        try {
            jsonStr = new String(data, "UTF-8");
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Only the three strings are required. A missing one throws, which leaves that field
            // and the ones after it unset.
            id = jsonObject.getString("Id");
            content = jsonObject.getString("content");
            imageId = jsonObject.getString("imageId");
            // optLong yields 0 for a missing price, so price is never null after JSON decoding. By
            // contrast, opt yields null for a missing auctionId, and the cast keeps it null.
            price = jsonObject.optLong("price");
            auctionId = (Integer) jsonObject.opt("auctionId");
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
            // A null auctionId or price is left out, since put with null removes the key. On
            // decode this gives auctionId null and price 0.
            jsonObject.put("auctionId", auctionId);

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
        dest.writeValue(auctionId);

    }

    public static final Parcelable.Creator<ProductMessageV2> CREATOR = new Parcelable.Creator<ProductMessageV2>() {

        @Override
        public ProductMessageV2 createFromParcel(Parcel source) {
            return new ProductMessageV2(source);
        }

        @Override
        public ProductMessageV2[] newArray(int size) {
            return new ProductMessageV2[size];
        }
    };
}
