/*
 * Holds a product as Gson reads it for editing. It covers the seller and shop, the text, price and
 * measurements, media ids, auction and sale status, tags, and a set of attribute objects, each
 * under its own JSON key. Three fields have no annotation, so under Gson's default naming their
 * own names act as keys.
 */
package com.mimeria.myxx.mall.model;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.model.ProductAttribute;
import com.mimeria.myxx.model.RemoteMedia;
import com.mimeria.myxx.model.TagModel;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.profile.homepage.model.ShopProfileModel;

import java.util.ArrayList;
import java.util.List;

public class PreEditModel {

    @SerializedName("id")
    public int id;
    @SerializedName("owner")
    public UserModel userModel;
    @SerializedName("shop")
    public ShopProfileModel shopProfileModel;
    @SerializedName("title")
    public String title;
    /**
     * A boxed Long, so an absent price stays null, while weight and circleSize are floats that
     * default to 0.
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
    /**
     * Declared as ArrayList rather than List, and Gson builds an ArrayList for it.
     */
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

    @SerializedName("category")
    public ProductAttribute categoryAttribute;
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
     * Neither field has an annotation, so each binds to a JSON key spelled like its own name.
     */
    public int category_id;
    public List<String> attrValues;

    @SerializedName("qualification")
    public String qualification;

    @SerializedName("identify")
    public boolean identify;

    /**
     * Starts as an empty list, but a "features" key in the JSON replaces it with the parsed list,
     * and an explicit null sets it to null.
     */
    public List<String> features = new ArrayList<>();
}
