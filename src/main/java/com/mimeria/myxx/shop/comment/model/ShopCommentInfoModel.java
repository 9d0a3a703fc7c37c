/*
 * Describes one shop comment as the server returns it: several string fields, tags, pictures, the
 * ordered item, the buyer, an anonymity flag, a creation time and an optional shop reply. Gson
 * fills the fields from JSON through their serialized names. The Parcelable methods let a comment
 * be passed between Android components. The constructor and writeToParcel must handle the fields
 * in exactly the same sequence, because a Parcel stores values without names.
 */
package com.mimeria.myxx.shop.comment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.mall.model.OrderItemModel;
import com.mimeria.myxx.model.UserModel;

import java.util.ArrayList;
import java.util.List;

public class ShopCommentInfoModel implements Parcelable {
    @SerializedName("id")
    public int commentId;

    @SerializedName("choice")
    public String choice;

    @SerializedName("shop_choice")
    public String shopChoice;

    @SerializedName("tags")
    public List<String> tags;

    @SerializedName("description")
    public String description;

    @SerializedName("product_title")
    public String productTitle;

    @SerializedName("attitude_service")
    public String attitudeService;

    @SerializedName("goods_description")
    public String goodsDescription;

    @SerializedName("express_service")
    public String expressService;

    @SerializedName("order_item")
    public OrderItemModel orderItem;

    @SerializedName("buyer")
    public UserModel buyer;

    @SerializedName("is_anonymous")
    public boolean anonymous;

    @SerializedName("pictures")
    public ArrayList<String> pictures;

    @SerializedName("create_at")
    public long createAt;

    @SerializedName("reply")
    public ReplyShopCommentInfoModel reply;

    /**
     * The field order here is not the declaration order: createAt and reply come before pictures,
     * mirroring writeToParcel. Nested models are read with their own class loaders so that their
     * CREATORs can be found.
     */
    protected ShopCommentInfoModel(Parcel in) {
        commentId = in.readInt();
        choice = in.readString();
        shopChoice = in.readString();
        // createStringArrayList returns null when a null list was written, so tags and pictures
        // can come back null.
        tags = in.createStringArrayList();
        description = in.readString();
        productTitle = in.readString();
        attitudeService = in.readString();
        goodsDescription = in.readString();
        expressService = in.readString();
        orderItem = in.readParcelable(OrderItemModel.class.getClassLoader());
        buyer = in.readParcelable(UserModel.class.getClassLoader());
        // The boolean travels as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        anonymous = in.readByte() != 0;
        createAt = in.readLong();
        reply = in.readParcelable(ReplyShopCommentInfoModel.class.getClassLoader());
        pictures = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(commentId);
        dest.writeString(choice);
        dest.writeString(shopChoice);
        dest.writeStringList(tags);
        dest.writeString(description);
        dest.writeString(productTitle);
        dest.writeString(attitudeService);
        dest.writeString(goodsDescription);
        dest.writeString(expressService);
        dest.writeParcelable(orderItem, flags);
        dest.writeParcelable(buyer, flags);
        dest.writeByte((byte) (anonymous ? 1 : 0));
        dest.writeLong(createAt);
        dest.writeParcelable(reply, flags);
        dest.writeStringList(pictures);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShopCommentInfoModel> CREATOR = new Creator<ShopCommentInfoModel>() {
        @Override
        public ShopCommentInfoModel createFromParcel(Parcel in) {
            return new ShopCommentInfoModel(in);
        }

        @Override
        public ShopCommentInfoModel[] newArray(int size) {
            return new ShopCommentInfoModel[size];
        }
    };
}
