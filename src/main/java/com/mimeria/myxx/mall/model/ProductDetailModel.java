/*
 * Holds a product detail response as Gson reads it. It covers the owner and shop, text, price,
 * measurements and flags, media, auction and sale status, tags, a share object, the category, a
 * row of attribute objects, custom attributes and features. Only the nested AttrEntity, one custom
 * attribute with a name, id and string values, is Parcelable; the outer class does not implement
 * Parcelable.
 */
package com.mimeria.myxx.mall.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.model.ProductAttribute;
import com.mimeria.myxx.model.RemoteMedia;
import com.mimeria.myxx.model.TagModel;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.profile.homepage.model.ShopProfileModel;
import com.mimeria.myxx.share.model.ShareModel;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailModel {

    @SerializedName("id")
    public int id;
    @SerializedName("owner")
    public UserModel userModel;
    @SerializedName("shop")
    public ShopProfileModel shopProfileModel;
    @SerializedName("title")
    public String title;
    /**
     * A boxed Long, so a missing price parses as null rather than 0.
     */
    @SerializedName("price")
    public Long price;
    @SerializedName("size")
    public String size;
    @SerializedName("detail")
    public String description;
    @SerializedName("is_faved")
    public boolean isFavorite;
    @SerializedName("weight")
    public float weight;
    @SerializedName("circle_size")
    public float circleSize;
    /**
     * These three booleans default to false when their keys are absent.
     */
    @SerializedName("ziliao_feature")
    public boolean isZiliaoFeature;
    @SerializedName("cigar_scale")
    public boolean isSmokePlot;
    @SerializedName("sunlight")
    public boolean isNaturalLight;
    @SerializedName("video")
    public String videoId;
    @SerializedName("cover")
    public String coverId;
    @SerializedName("pictures")
    public ArrayList<String> imageIdList;
    @SerializedName("banner")
    public List<ProductBanner> productBannerList;
    @SerializedName("medias")
    public List<RemoteMedia> mediaList;
    @SerializedName("auction")
    public ProductAuctionModel auction;
    @SerializedName("status")
    public String status;
    @SerializedName("sell_status")
    public String sellStatus;
    @SerializedName("sell_status_editable")
    public boolean sellStatusEditable;
    @SerializedName("tags")
    public List<TagModel> tagModelList;

    @SerializedName("share")
    public ShareModel share;

    /**
     * Unlike the attribute fields that follow, the category parses into
     * CategoriesModel.CategoryEntity rather than ProductAttribute.
     */
    @SerializedName("category")
    public CategoriesModel.CategoryEntity categoryEntity; // 商品分类
    @SerializedName("variety")
    public ProductAttribute varietyAttribute;
    @SerializedName("genre")
    public ProductAttribute genreAttribute;
    @SerializedName("material")
    public ProductAttribute materialAttribute;
    @SerializedName("certificate")
    public ProductAttribute certificateAttribute;
    @SerializedName("place")
    public ProductAttribute placeAttribute;
    @SerializedName("skin")
    public ProductAttribute skinAttribute;
    @SerializedName("theme")
    public ProductAttribute themeAttribute;
    @SerializedName("moral")
    public ProductAttribute moralAttribute;
    @SerializedName("gift_to")
    public ProductAttribute giftToAttribute;
    @SerializedName("gift_when")
    public ProductAttribute giftWhenAttribute;

    /**
     * Each entry becomes one AttrEntity, and the list stays null if the key is absent.
     */
    @SerializedName("attrs") // 自定义属性
    public List<AttrEntity> attrs;
    /**
     * Gson fills this as an ArrayList of FeatureAttrModel.FeaturesEntity and leaves it null when
     * the key is absent.
     */
    @SerializedName("features")
    public ArrayList<FeatureAttrModel.FeaturesEntity> features;

    /**
     * One custom attribute with an id, a name and a list of string values. Gson fills it from
     * JSON, and the Parcelable methods carry all three fields through a Parcel.
     */
    public static class AttrEntity implements Parcelable {
        @SerializedName("value")
        public List<String> value;
        @SerializedName("id")
        public int id;
        @SerializedName("name")
        public String name;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order (value, id, name) must match the Parcel constructor. writeStringList
            // accepts a null list, and createStringArrayList returns null for it.
            dest.writeStringList(this.value);
            dest.writeInt(this.id);
            dest.writeString(this.name);
        }

        /**
         * The no-arg constructor serves direct construction, and Gson calls it when it builds
         * entries from JSON.
         */
        public AttrEntity() {
        }

        /**
         * Reads value, id and name in the order writeToParcel writes them, and the values come
         * back as a new ArrayList.
         */
        protected AttrEntity(Parcel in) {
            this.value = in.createStringArrayList();
            this.id = in.readInt();
            this.name = in.readString();
        }

        /**
         * Required by Parcelable: it rebuilds entities through the protected constructor and sizes
         * arrays for bulk reads.
         */
        public static final Creator<AttrEntity> CREATOR = new Creator<AttrEntity>() {
            @Override
            public AttrEntity createFromParcel(Parcel source) {
                return new AttrEntity(source);
            }

            @Override
            public AttrEntity[] newArray(int size) {
                return new AttrEntity[size];
            }
        };
    }
}
