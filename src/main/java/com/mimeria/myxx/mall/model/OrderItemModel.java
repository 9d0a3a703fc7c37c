/*
 * Describes one item line in an order: the product, its title, cover, price, auction and comment.
 * Gson parses it, and it is passed as a Parcelable, with the nested comment and auction objects
 * written through their own Parcelable implementations.
 */
package com.mimeria.myxx.mall.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrderItemModel implements Parcelable {

    @SerializedName("id")
    public int id;
    @SerializedName("product_id")
    public int productId;
    @SerializedName("title")
    public String title;
    @SerializedName("cover")
    public String coverId;
    /**
     * A boxed Long, so a missing price stays null instead of 0.
     */
    @SerializedName("trans_amount")
    public Long price;
    @SerializedName("auction")
    public ProductAuctionModel auction;
    @SerializedName("comment")
    public OrderCommentModel commentModel;
    @SerializedName("comment_flag")
    public boolean commentModifiable;

    /**
     * The read order is not the declaration order, but it must match writeToParcel exactly: id,
     * title, price, coverId, productId, flag, comment, auction.
     */
    protected OrderItemModel(Parcel in) {
        id = in.readInt();
        title = in.readString();
        // readValue pairs with writeValue, which tags the value, so a null price survives the
        // round trip.
        price = (Long) in.readValue(Long.class.getClassLoader());
        coverId = in.readString();
        productId = in.readInt();
        // The boolean travels as one byte: 1 for true, 0 for false.
        commentModifiable = in.readByte() != 0x00;
        commentModel = in.readParcelable(OrderCommentModel.class.getClassLoader());
        auction = in.readParcelable(ProductAuctionModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeValue(price);
        dest.writeString(coverId);
        dest.writeInt(productId);
        dest.writeByte((byte) (commentModifiable ? 0x01 : 0x00));
        // writeParcelable accepts null, so an item with no comment or auction still parcels.
        dest.writeParcelable(commentModel, flags);
        dest.writeParcelable(auction, flags);
    }

    public static final Creator<OrderItemModel> CREATOR = new Creator<OrderItemModel>() {
        @Override
        public OrderItemModel createFromParcel(Parcel in) {
            return new OrderItemModel(in);
        }

        @Override
        public OrderItemModel[] newArray(int size) {
            return new OrderItemModel[size];
        }
    };
}
