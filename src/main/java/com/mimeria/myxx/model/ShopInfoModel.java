/*
 * Describes a shop for Gson to fill and copies it across a Parcel field by field. writeToParcel
 * and the Parcel constructor must keep the same sequence of writes and reads, since a Parcel
 * carries no field names. The five booleans travel together as one array, and the nested owner,
 * user and seller comment go through their own Parcelable code. The product and coupon lists are
 * left out of the Parcel, so a copy read back has both of them null.
 */
package com.mimeria.myxx.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.profile.homepage.model.ShopProfileModel;

import java.util.List;

/**
 * A shop as embedded in products, auctions, orders, search results and shop lists. Keys follow
 * ShopProfileModel; the product-detail card reads the short keys (name, photo, locale).
 */
public class ShopInfoModel implements Parcelable {
    @SerializedName("id")
    public int id;
    @SerializedName("shop_id")
    public int shopId;
    @SerializedName("shop_name")
    public String shopName;
    @SerializedName("name")
    public String name;
    @SerializedName("logo")
    public String logo;
    @SerializedName("photo")
    public String photo;
    @SerializedName("photo_id")
    public String photoId;
    @SerializedName("locale_name")
    public String localeName;
    @SerializedName("locale")
    public String locale;
    @SerializedName("level")
    public int level;
    @SerializedName("shop_type")
    public String shopType;
    @SerializedName("auth_flag")
    public boolean authFlag;
    @SerializedName("authenticated")
    public boolean authenticated;
    @SerializedName("auth_type")
    public String authType;
    @SerializedName("brand_shop")
    public boolean brandShop;
    @SerializedName("official")
    public boolean official;
    @SerializedName("is_shop_inner_user")
    public boolean isShopInnerUser;
    @SerializedName("selling_count")
    public int sellingCount;
    @SerializedName("on_sale_count")
    public int onSaleCount;
    @SerializedName("pd_count_today")
    public int pdCountToday;
    @SerializedName("auction_count")
    public int auctionCount;
    @SerializedName("comment_count")
    public int commentCount;
    @SerializedName("score_count")
    public int scoreCount;
    @SerializedName("coupon_count")
    public int couponCount;
    @SerializedName("good_choice_rate")
    public float goodChoiceRate;
    @SerializedName("shop_good_choice_rate")
    public float shopGoodChoiceRate;
    @SerializedName("shop_index_last_week_update")
    public int shopIndexLastWeekUpdate;
    /**
     * owner and user are separate UserModel objects; both are parcelled, and either may be null.
     */
    @SerializedName("owner")
    public UserModel owner;
    @SerializedName("user")
    public UserModel user;
    @SerializedName("seller_comment")
    public ShopProfileModel.SellerComment sellerComment;
    @SerializedName("brand_tags")
    public List<String> brandTags;
    /**
     * Like products below, coupons is not written to the Parcel, so a shop passed as an extra
     * arrives without it.
     */
    @SerializedName("coupons")
    public List<TitleModel> coupons;
    /** Not parcelled: only shop lists read it. */
    @SerializedName("products")
    public List<AuctionItem> products;

    public ShopInfoModel() {
    }

    /**
     * Mirrors writeToParcel line for line; a new field needs its write and its read at the same
     * position in both methods, or every later value is read from the wrong bytes.
     */
    protected ShopInfoModel(Parcel in) {
        id = in.readInt();
        shopId = in.readInt();
        shopName = in.readString();
        name = in.readString();
        logo = in.readString();
        photo = in.readString();
        photoId = in.readString();
        localeName = in.readString();
        locale = in.readString();
        level = in.readInt();
        shopType = in.readString();
        authType = in.readString();
        // The array must have exactly five slots to match the array writeToParcel sends; the slots
        // hold authFlag, authenticated, brandShop, official and isShopInnerUser in that order.
        boolean[] flags = new boolean[5];
        in.readBooleanArray(flags);
        authFlag = flags[0];
        authenticated = flags[1];
        brandShop = flags[2];
        official = flags[3];
        isShopInnerUser = flags[4];
        sellingCount = in.readInt();
        onSaleCount = in.readInt();
        pdCountToday = in.readInt();
        auctionCount = in.readInt();
        commentCount = in.readInt();
        scoreCount = in.readInt();
        couponCount = in.readInt();
        goodChoiceRate = in.readFloat();
        shopGoodChoiceRate = in.readFloat();
        shopIndexLastWeekUpdate = in.readInt();
        // Each nested object is read with its own class's loader so the Parcel can find its
        // CREATOR; one written as null comes back as null.
        owner = in.readParcelable(UserModel.class.getClassLoader());
        user = in.readParcelable(UserModel.class.getClassLoader());
        sellerComment = in.readParcelable(ShopProfileModel.SellerComment.class.getClassLoader());
        // A null tag list is written as a null marker and reads back as null, not as an empty
        // list.
        brandTags = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(shopId);
        dest.writeString(shopName);
        dest.writeString(name);
        dest.writeString(logo);
        dest.writeString(photo);
        dest.writeString(photoId);
        dest.writeString(localeName);
        dest.writeString(locale);
        dest.writeInt(level);
        dest.writeString(shopType);
        dest.writeString(authType);
        // Packs the five flags into one array; reordering them here without the same change in the
        // constructor swaps their values on the receiving side.
        dest.writeBooleanArray(new boolean[]{authFlag, authenticated, brandShop, official, isShopInnerUser});
        dest.writeInt(sellingCount);
        dest.writeInt(onSaleCount);
        dest.writeInt(pdCountToday);
        dest.writeInt(auctionCount);
        dest.writeInt(commentCount);
        dest.writeInt(scoreCount);
        dest.writeInt(couponCount);
        dest.writeFloat(goodChoiceRate);
        dest.writeFloat(shopGoodChoiceRate);
        dest.writeInt(shopIndexLastWeekUpdate);
        dest.writeParcelable(owner, flags);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(sellerComment, flags);
        dest.writeStringList(brandTags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShopInfoModel> CREATOR = new Creator<ShopInfoModel>() {
        @Override
        public ShopInfoModel createFromParcel(Parcel in) {
            return new ShopInfoModel(in);
        }

        @Override
        public ShopInfoModel[] newArray(int size) {
            return new ShopInfoModel[size];
        }
    };
}
