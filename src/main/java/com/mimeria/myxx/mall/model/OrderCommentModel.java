/*
 * Holds a buyer comment on an order, mapped from JSON by Gson and copyable through a Parcel. The
 * Parcel constructor reads fields in the order writeToParcel writes them. For the three scores
 * that order is attitude, goods, express, the reverse of their declaration order, and both methods
 * must stay aligned. The string lists go through writeList and readArrayList, so null lists come
 * back as null.
 */
package com.mimeria.myxx.mall.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OrderCommentModel implements Parcelable {
    public static final Creator<OrderCommentModel> CREATOR = new Creator<OrderCommentModel>() {
        @Override
        public OrderCommentModel createFromParcel(Parcel source) {
            return new OrderCommentModel(source);
        }

        @Override
        public OrderCommentModel[] newArray(int size) {
            return new OrderCommentModel[size];
        }
    };
    /**
     * Image count limits, 0 and 8. No code in this class checks pictures against them.
     */
    public static final int MIN_IMAGE_COUNT = 0;
    public static final int MAX_IMAGE_COUNT = 8;
    @SerializedName("id")
    public int id;
    @SerializedName("choice")
    public String choice;
    @SerializedName("shop_choice")
    public String shopChoice;
    @SerializedName("description")
    public String description;
    @SerializedName("is_anonymous")
    public boolean isAnonymous;
    @SerializedName("tags")
    public List<String> tagList;
    @SerializedName("shop_tags")
    public List<String> shopTagList;
    @SerializedName("reply")
    public OrderCommentReplyModel replyModel;
    @SerializedName("create_at")
    public long createAt;
    // 物流服务
    @SerializedName("express_service")
    public int expressService;
    // 商品描述
    @SerializedName("goods_description")
    public int goodsDescription;
    // 态度服务
    @SerializedName("attitude_service")
    public int attitudeService;
    @SerializedName("pictures")
    public List<String> pictures;

    public OrderCommentModel() {
    }

    protected OrderCommentModel(Parcel in) {
        this.id = in.readInt();
        this.choice = in.readString();
        this.shopChoice = in.readString();
        this.description = in.readString();
        this.isAnonymous = in.readByte() != 0;
        // readArrayList with the ArrayList class loader rebuilds the list written by writeList,
        // where each string went out as a tagged value.
        this.tagList = in.readArrayList(ArrayList.class.getClassLoader());
        this.shopTagList = in.readArrayList(ArrayList.class.getClassLoader());
        // writeParcelable below is typed on Parcelable, so OrderCommentReplyModel must implement
        // it for this to compile. A null reply comes back as null.
        this.replyModel = in.readParcelable(OrderCommentReplyModel.class.getClassLoader());
        this.createAt = in.readLong();
        // Read as attitude, goods, express to match the write order below rather than the field
        // order. Swapping one side silently mixes the scores, so a 5 for express would land in
        // attitudeService.
        this.attitudeService = in.readInt();
        this.goodsDescription = in.readInt();
        this.expressService = in.readInt();
        this.pictures = in.readArrayList(ArrayList.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.choice);
        dest.writeString(this.shopChoice);
        dest.writeString(this.description);
        dest.writeByte((byte) (this.isAnonymous ? 1 : 0));
        dest.writeList(this.tagList);
        dest.writeList(this.shopTagList);
        dest.writeParcelable(this.replyModel, flags);
        dest.writeLong(this.createAt);
        dest.writeInt(this.attitudeService);
        dest.writeInt(this.goodsDescription);
        dest.writeInt(this.expressService);
        dest.writeList(this.pictures);
    }
}
