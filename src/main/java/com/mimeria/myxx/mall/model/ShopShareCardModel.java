/*
 * Shop summary for a share card, filled either by Gson from JSON or by one of three constructors,
 * and Parcelable so it can be passed in a Parcel. writeToParcel and the Parcel constructor use one
 * fixed order: id, name, logo, selling count, the two rates, the brand flag as a byte, the comment
 * count, then the nested seller comment. A new field has to go in at the same position in both.
 */
package com.mimeria.myxx.mall.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.profile.homepage.model.ShopProfileModel;

public class ShopShareCardModel implements Parcelable {
    @SerializedName("id")
    public int id;
    @SerializedName("shop_name")
    public String shopName;
    @SerializedName("logo")
    public String logo;
    @SerializedName("selling_count")
    public int sellingCount;
    @SerializedName("good_choice_rate")
    public float goodChoiceRate;
    @SerializedName("shop_good_choice_rate")
    public float shopGoodChoiceRate;
    @SerializedName("brand_shop")
    public boolean isBrandShop;
    @SerializedName("comment_count")
    public int commentCount;
    @SerializedName("seller_comment")
    public ShopProfileModel.SellerComment sellerComment;

    /**
     * Reads values back in exactly the order writeToParcel wrote them; a mismatch would shift
     * every later value into the wrong field.
     */
    protected ShopShareCardModel(Parcel in) {
        id = in.readInt();
        shopName = in.readString();
        logo = in.readString();
        sellingCount = in.readInt();
        goodChoiceRate = in.readFloat();
        shopGoodChoiceRate = in.readFloat();
        // The flag travels as a byte, 1 for true and 0 for false, and any nonzero byte reads back
        // as true.
        isBrandShop = in.readByte() != 0;
        commentCount = in.readInt();
        // Uses the SellerComment class loader so its creator can be found; yields null when a null
        // comment was written.
        sellerComment = in.readParcelable(ShopProfileModel.SellerComment.class.getClassLoader());
    }

    public static final Creator<ShopShareCardModel> CREATOR = new Creator<ShopShareCardModel>() {
        @Override
        public ShopShareCardModel createFromParcel(Parcel in) {
            return new ShopShareCardModel(in);
        }

        @Override
        public ShopShareCardModel[] newArray(int size) {
            return new ShopShareCardModel[size];
        }
    };

    /**
     * Leaves commentCount at 0 and sellerComment null.
     */
    public ShopShareCardModel(int id, String shopName, String logo, int sellingCount, float goodChoiceRate, float shopGoodChoiceRate, boolean isBrandShop) {
        this.id = id;
        this.shopName = shopName;
        this.logo = logo;
        this.sellingCount = sellingCount;
        this.goodChoiceRate = goodChoiceRate;
        this.shopGoodChoiceRate = shopGoodChoiceRate;
        this.isBrandShop = isBrandShop;
    }

    /**
     * Same as the shorter constructor but also sets the seller comment; commentCount stays 0.
     */
    public ShopShareCardModel(int id, String shopName, String logo, int sellingCount, float goodChoiceRate, float shopGoodChoiceRate, boolean isBrandShop, ShopProfileModel.SellerComment sellerComment) {
        this.id = id;
        this.shopName = shopName;
        this.logo = logo;
        this.sellingCount = sellingCount;
        this.goodChoiceRate = goodChoiceRate;
        this.shopGoodChoiceRate = shopGoodChoiceRate;
        this.isBrandShop = isBrandShop;
        this.sellerComment = sellerComment;
    }

    /**
     * The only constructor that sets every field.
     */
    public ShopShareCardModel(int id, String shopName, String logo, int sellingCount, float goodChoiceRate, float shopGoodChoiceRate, boolean isBrandShop, int commentCount, ShopProfileModel.SellerComment sellerComment) {
        this.id = id;
        this.shopName = shopName;
        this.logo = logo;
        this.sellingCount = sellingCount;
        this.goodChoiceRate = goodChoiceRate;
        this.shopGoodChoiceRate = shopGoodChoiceRate;
        this.isBrandShop = isBrandShop;
        this.commentCount = commentCount;
        this.sellerComment = sellerComment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(shopName);
        dest.writeString(logo);
        dest.writeInt(sellingCount);
        dest.writeFloat(goodChoiceRate);
        dest.writeFloat(shopGoodChoiceRate);
        dest.writeByte((byte) (isBrandShop ? 1 : 0));
        dest.writeInt(commentCount);
        // Passes the incoming flags on to the nested comment; a null comment is written as null
        // and read back as null.
        dest.writeParcelable(sellerComment, flags);
    }
}
