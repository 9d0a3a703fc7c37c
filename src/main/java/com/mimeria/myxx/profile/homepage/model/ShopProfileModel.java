/*
 * Gson maps a shop's profile JSON: identity, images, audit and type strings, level and index
 * numbers, coupons, feature promises, owner and default admin, seller ratings and sharing
 * settings. Only the nested SellerComment can be written to and read from a Parcel, and its
 * constructor reads fields in exactly the order writeToParcel writes them. Fields missing from the
 * JSON keep Java defaults: null, 0, 0.0 or false.
 */
package com.mimeria.myxx.profile.homepage.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.mall.model.ShopPromiseModel;
import com.mimeria.myxx.model.TitleModel;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.share.model.ShareModel;

import java.lang.reflect.Array;
import java.util.List;

public class ShopProfileModel {
    @SerializedName("create_at")
    public String createAt;
    @SerializedName("logo")
    public String logo;
    @SerializedName("image_bg")
    public String imageBg;
    @SerializedName("audit_status")
    public String auditStatus;
    @SerializedName("shop_name")
    public String shopName;

    @SerializedName("level")
    public int level;
    @SerializedName("coupons")
    public List<TitleModel> coupons;

    @SerializedName("features")
    public List<ShopPromiseModel> features;

    @SerializedName("seller_comment")
    public SellerComment sellerComment;
    @SerializedName("is_shop_inner_user")
    public boolean isShopInnerUser;
    @SerializedName("default_admin")
    public UserModel defaultAdmin;
    @SerializedName("locale_id")
    public int localeId;
    @SerializedName("locale_name")
    public String localeName;
    @SerializedName("consumer_safeguard_rate")
    public List<Integer> consumerSafeguardRate;
    @SerializedName("selling_count")
    public int sellingCount;
    @SerializedName("good_choice_rate")
    public float goodChoiceRate;

    @SerializedName("shop_good_choice_rate")
    public float shopGoodChoiceRate;
    @SerializedName("shop_index_last_week_update")
    public int shopIndexLastWeekUpdate;
    @SerializedName("shop_index")
    public int shopIndex;

    @SerializedName("shop_type")
    public String shopType;

    /**
     * authFlag together with shopType decides which certification icon the header shows.
     */
    @SerializedName("auth_flag")
    public boolean authFlag;
    @SerializedName("pd_count_today")
    public int pdCountToday;
    @SerializedName("auction_count")
    public int auctionCount;
    @SerializedName("owner")
    public UserModel owner;
    /**
     * The JSON key is "id", but the field is named shopId.
     */
    @SerializedName("id")
    public int shopId;
    @SerializedName("comment_count")
    public int commentCount;
    @SerializedName("brand_shop")
    public boolean brandShop;
    @SerializedName("share_enabled")
    public boolean shareEnabled;

    /**
     * The rating lists arrive as JSON arrays of floats. ShopHomepageHeadInfoView reads
     * commentIndex element 0 as the score and element 1 only for its sign.
     */
    public static class SellerComment implements Parcelable {
        @SerializedName("comment_index")
        public List<Float> commentIndex;
        @SerializedName("comment_count")
        public int commentCount;
        @SerializedName("goods_description")
        public List<Float> goodsDescription;
        @SerializedName("attitude_service")
        public List<Float> attitudeService;
        @SerializedName("express_service")
        public List<Float> expressService;

        /**
         * The read order must match writeToParcel: commentIndex, commentCount, goodsDescription,
         * attitudeService, expressService. Reordering either side shifts every later value.
         */
        protected SellerComment(Parcel in) {
            commentIndex = in.readArrayList(Array.class.getClassLoader());
            commentCount = in.readInt();
            goodsDescription = in.readArrayList(Array.class.getClassLoader());
            attitudeService = in.readArrayList(Array.class.getClassLoader());
            expressService = in.readArrayList(Array.class.getClassLoader());
        }


        /**
         * Android looks up this static CREATOR by name to unmarshal SellerComment objects and
         * arrays.
         */
        public static final Creator<SellerComment> CREATOR = new Creator<SellerComment>() {
            @Override
            public SellerComment createFromParcel(Parcel in) {
                return new SellerComment(in);
            }

            @Override
            public SellerComment[] newArray(int size) {
                return new SellerComment[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * writeList stores each list together with its element types, so readArrayList can restore
         * it given a class loader; a null list is written as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeList(commentIndex);
            dest.writeInt(commentCount);
            dest.writeList(goodsDescription);
            dest.writeList(attitudeService);
            dest.writeList(expressService);
        }
    }

    @SerializedName("share")
    public ShareModel share;
}
