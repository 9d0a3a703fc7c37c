/*
 * Describes one auction as Gson reads it from list responses: status, price figures, timing and
 * the product on sale. The outer class is not Parcelable, but its nested product type is, and
 * AuctionDetailModel in this package embeds that product and parcels it with writeParcelable. The
 * product's writeToParcel and Parcel constructor share one fixed field order. The nested bid type
 * is filled only from JSON.
 */
package com.mimeria.myxx.auction.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.mall.model.CategoriesModel;
import com.mimeria.myxx.mall.model.FeatureAttrModel;
import com.mimeria.myxx.mall.model.ProductBanner;
import com.mimeria.myxx.mall.model.ProductDetailModel;
import com.mimeria.myxx.model.ProductAttribute;
import com.mimeria.myxx.model.RemoteMedia;
import com.mimeria.myxx.model.ShopInfoModel;
import com.mimeria.myxx.model.UserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口返回的拍卖信息
 */
public class AuctionModel {


    @SerializedName("id")
    public int auctionId;

    @SerializedName("status")
    public String status;

    /*拍卖商品*/
    @SerializedName("product")
    public AuctionProductModel product;

    /**
     * Null when the response carries no my_bid object, so check it before reading bidPrice or
     * status.
     */
    @SerializedName("my_bid")
    public MyBidModel myBid;

    @SerializedName("upset_price")
    public long upsetPrice;

    @SerializedName("bid_increment")
    public long bidIncrement;

    @SerializedName("current_price")
    public long currentPrice;

    /*竞拍头数*/
    @SerializedName("bid_count")
    public int bidCount;

    /*开拍时间*/
    @SerializedName("start_time")
    public long startTime;

    /*实际结束时间*/
    @SerializedName("real_end_time")
    public long realEndTime;

    /*是否使用优惠券*/
    @SerializedName("use_shop_coupon")
    public boolean useShopCoupon;

    /**
     * Stays 0 when the special_id key is absent, because Gson leaves an unset int field at its
     * default.
     */
    @SerializedName("special_id")
    public int specialId;


    /**
     * Parcelable so it can sit inside AuctionDetailModel and be carried in that object's parcel.
     */
    public static class AuctionProductModel implements Parcelable {
        @SerializedName("id")
        public int productId;

        @SerializedName("title")
        public String title;

        @SerializedName("detail")
        public String detail;//文字描述

        @SerializedName("cover")
        public String cover;//封面图

        /**
         * Boxed Long rather than long, so a missing price stays null instead of becoming 0.
         */
        @SerializedName("price")
        public Long price;

        @SerializedName("shop")
        public ShopInfoModel shop;

        /**
         * Declared as ArrayList so the result of createStringArrayList can be assigned to it
         * directly.
         */
        @SerializedName("pictures")
        public ArrayList<String> pictures;//照片

        @SerializedName("video")
        public String video;//视频

        @SerializedName("medias")
        public List<RemoteMedia> medias;

        @SerializedName("banner")
        public List<ProductBanner> banners;

        @SerializedName("weight")
        public float weight;

        @SerializedName("size")
        public String size;

        @SerializedName("circle_size")
        public float circleSize;

        /**
         * Each of the seven ProductAttribute fields from place to certificate is written and read
         * as a separate parcelable, in this declaration order.
         */
        @SerializedName("place")
        public ProductAttribute place;//产地

        @SerializedName("variety")
        public ProductAttribute variety;//品系

        @SerializedName("skin")
        public ProductAttribute skin;//皮色

        @SerializedName("material")
        public ProductAttribute material;//材质

        @SerializedName("theme")
        public ProductAttribute theme;//题材

        @SerializedName("genre")
        public ProductAttribute genre;//版别

        @SerializedName("certificate")
        public ProductAttribute certificate;//证书

        @SerializedName("owner")
        public UserModel owner;

        @SerializedName("category")
        public CategoriesModel.CategoryEntity category;//分类

        @SerializedName("features")
        public ArrayList<FeatureAttrModel.FeaturesEntity> features;//特征参数

        /**
         * Typed lists like this one are written with writeTypedList and rebuilt through the
         * element type's CREATOR; a null list is written as a marker and comes back as null.
         */
        @SerializedName("attrs")
        public List<ProductDetailModel.AttrEntity> attributes;//属性

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write order is the parcel format. The constructor below reads the same
            // sequence, so a new field must go in at the same position in both methods.
            dest.writeInt(this.productId);
            dest.writeString(this.title);
            dest.writeString(this.detail);
            dest.writeString(this.cover);
            // writeValue writes a type tag before the value, which lets readValue return null when
            // the price was null.
            dest.writeValue(this.price);
            dest.writeParcelable(this.shop, flags);
            dest.writeStringList(this.pictures);
            dest.writeString(this.video);
            dest.writeTypedList(this.medias);
            dest.writeTypedList(this.banners);
            dest.writeFloat(this.weight);
            dest.writeString(this.size);
            dest.writeFloat(this.circleSize);
            dest.writeParcelable(this.place, flags);
            dest.writeParcelable(this.variety, flags);
            dest.writeParcelable(this.skin, flags);
            dest.writeParcelable(this.material, flags);
            dest.writeParcelable(this.theme, flags);
            dest.writeParcelable(this.genre, flags);
            dest.writeParcelable(this.certificate, flags);
            dest.writeParcelable(this.owner, flags);
            dest.writeParcelable(this.category, flags);
            dest.writeTypedList(this.features);
            dest.writeTypedList(this.attributes);
        }

        /**
         * Written out because declaring the Parcel constructor removes Java's implicit no-argument
         * constructor.
         */
        public AuctionProductModel() {
        }

        protected AuctionProductModel(Parcel in) {
            this.productId = in.readInt();
            this.title = in.readString();
            this.detail = in.readString();
            this.cover = in.readString();
            // readValue returns Object, so the cast to Long is required; a stored null comes back
            // as null.
            this.price = (Long) in.readValue(Long.class.getClassLoader());
            this.shop = in.readParcelable(ShopInfoModel.class.getClassLoader());
            this.pictures = in.createStringArrayList();
            this.video = in.readString();
            // Each element is rebuilt through its type's CREATOR, so the lists hold new objects
            // rather than the ones that were written.
            this.medias = in.createTypedArrayList(RemoteMedia.CREATOR);
            this.banners = in.createTypedArrayList(ProductBanner.CREATOR);
            this.weight = in.readFloat();
            this.size = in.readString();
            this.circleSize = in.readFloat();
            this.place = in.readParcelable(ProductAttribute.class.getClassLoader());
            this.variety = in.readParcelable(ProductAttribute.class.getClassLoader());
            this.skin = in.readParcelable(ProductAttribute.class.getClassLoader());
            this.material = in.readParcelable(ProductAttribute.class.getClassLoader());
            this.theme = in.readParcelable(ProductAttribute.class.getClassLoader());
            this.genre = in.readParcelable(ProductAttribute.class.getClassLoader());
            this.certificate = in.readParcelable(ProductAttribute.class.getClassLoader());
            this.owner = in.readParcelable(UserModel.class.getClassLoader());
            this.category = in.readParcelable(CategoriesModel.CategoryEntity.class.getClassLoader());
            this.features = in.createTypedArrayList(FeatureAttrModel.FeaturesEntity.CREATOR);
            this.attributes = in.createTypedArrayList(ProductDetailModel.AttrEntity.CREATOR);
        }

        /**
         * Android finds this field by the name CREATOR whenever it rebuilds a product, including
         * when AuctionDetailModel reads its product field.
         */
        public static final Creator<AuctionProductModel> CREATOR = new Creator<AuctionProductModel>() {
            @Override
            public AuctionProductModel createFromParcel(Parcel source) {
                return new AuctionProductModel(source);
            }

            @Override
            public AuctionProductModel[] newArray(int size) {
                return new AuctionProductModel[size];
            }
        };
    }

    /**
     * Read only from JSON, with no parcel support; holds the price and status strings from the
     * my_bid object.
     */
    public static class MyBidModel {
        @SerializedName("bid_price")
        public long bidPrice;

        @SerializedName("status")
        public String status;

        @SerializedName("status_desc")
        public String statusDesc;
    }
}
