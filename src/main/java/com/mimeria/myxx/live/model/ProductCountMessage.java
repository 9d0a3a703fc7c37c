/*
 * IM message sent in a live chat room when a product is recommended, carried as UTF-8 JSON with
 * keys count and product. The byte-array constructor decodes what encode writes, and the Parcel
 * constructor reads fields in the order writeToParcel writes them. product is kept as the raw JSON
 * string; Product is the Gson shape it holds.
 */
package com.mimeria.myxx.live.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sent into the chat room when the host recommends a product: count is the number of products of
 * the live (a string), product the latest one as Product JSON (may be absent).
 */
@MessageTag(value = "LIVE_PRODUCT:count", flag = 3)
public class ProductCountMessage extends MessageContent {
    private static final String TAG = "ProductCountMessage";

    /**
     * Number of the live's products as text; it decodes to an empty string when the key is absent.
     */
    public String count;
    /**
     * JSON of the latest product, null when absent.
     */
    public String product;

    /**
     * Gson model of the product JSON in the product field; the JSON key cover maps to coverId.
     */
    public static class Product {
        @SerializedName("id")
        public int id;
        @SerializedName("cover")
        public String coverId;
        @SerializedName("price")
        public Long price;
    }

    /**
     * Decodes the JSON bytes; if parsing fails the error is logged and both fields stay null.
     */
    public ProductCountMessage(byte[] data) {
        try {
            JSONObject obj = new JSONObject(new String(data, "UTF-8"));
            count = obj.optString("count");
            // The null fallback keeps a missing product as null instead of an empty string.
            product = obj.optString("product", null);
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public ProductCountMessage() {
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        // Stays null when encoding fails, so callers get null bytes.
        byte[] result = null;
        try {
            jsonObj.put("count", count);
            // org.json drops a key put with a null value, so a null product is left out and
            // decodes back to null.
            jsonObj.put("product", product);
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
        // Field order here must match the Parcel constructor below.
        dest.writeString(this.count);
        dest.writeString(this.product);
    }

    protected ProductCountMessage(Parcel in) {
        this.count = in.readString();
        this.product = in.readString();
    }

    /**
     * Rebuilds messages from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<ProductCountMessage> CREATOR = new Parcelable.Creator<ProductCountMessage>() {
        @Override
        public ProductCountMessage createFromParcel(Parcel source) {
            return new ProductCountMessage(source);
        }

        @Override
        public ProductCountMessage[] newArray(int size) {
            return new ProductCountMessage[size];
        }
    };
}
