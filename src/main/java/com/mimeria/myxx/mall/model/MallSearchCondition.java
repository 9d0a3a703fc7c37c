/*
 * Holds the filters of a mall search: boxed price, weight and circle-size bounds where null means
 * no bound, plus keyword, image, shop, tag, category, sort order, section and an attrs JSON
 * string. It also holds flags that say which filter groups to show. Only the filter values cross
 * the Parcel; the show flags, mSearchSelectModelInit, mImageUri and mConditionCount are left out.
 * A rebuilt copy therefore has the field defaults: showPrice, showWeight, showCircle and showAttr
 * true, showCategory false, count 0, and the rest null. clear() resets the ranges and attrs but
 * keeps the keyword, shop, tag, sort and section.
 */
package com.mimeria.myxx.mall.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MallSearchCondition implements Parcelable {
    public static final Creator<MallSearchCondition> CREATOR = new Creator<MallSearchCondition>() {
        @Override
        public MallSearchCondition createFromParcel(Parcel source) {
            return new MallSearchCondition(source);
        }

        @Override
        public MallSearchCondition[] newArray(int size) {
            return new MallSearchCondition[size];
        }
    };
    // 是否显示价格
    public boolean showPrice = true;

    /**
     * Starting attribute selections. clear() serializes them into attrs instead of leaving attrs
     * null.
     */
    public List<SearchSelectModel> mSearchSelectModelInit;

    // 是否显示分类
    public boolean showCategory;

    private Long mPriceMin;
    private Long mPriceMax;
    private Float mWeightMin;
    private Float mWeightMax;
    private Float mCircleSizeMin;
    private Float mCircleSizeMax;
    private String mKey;
    private String mImage;
    private String mImageUri;
    private Integer mShopId;
    private String sell_status;
    private boolean mOnlyFollow;
    private Integer mTagId;
    private String mOrderBy;
    private String mCategoryId;
    private String attrs;
    private String mSection;
    /**
     * Public and reset to 0 only by clear(). Nothing in this class raises it, so its value is
     * whatever callers assign.
     */
    public int mConditionCount;
    // 是否显示重量
    public boolean showWeight = true;
    // 是否显示圈口
    public boolean showCircle = true;
    // 是否显示属性
    public boolean showAttr = true;

    public MallSearchCondition() {
    }

    public int getConditionCount() {
        return mConditionCount;
    }

    /**
     * Resets the ranged filters, but clears mCategoryId only when showCategory is true. A category
     * such as "12" set on a page without the category filter therefore survives the reset.
     * Keyword, image, image URI, shop, sell status, follow flag, tag, sort order and section are
     * kept as they are.
     */
    public void clear() {
        if (showCategory) {
            mCategoryId = null;
        }
        mPriceMin = null;
        mPriceMax = null;
        mWeightMin = null;
        mWeightMax = null;
        mCircleSizeMin = null;
        mCircleSizeMax = null;
        if (mSearchSelectModelInit == null) {
            attrs = null;
        } else {
            // The anonymous TypeToken subclass keeps the List<SearchSelectModel> element type for
            // Gson, so attrs returns to the JSON form of the initial selections.
            attrs = new Gson().toJson(mSearchSelectModelInit, new TypeToken<List<SearchSelectModel>>() {
            }.getType());
        }
        mConditionCount = 0;
    }

    /**
     * Instance field initializers run before this body, so the show flags come back true and
     * showCategory false whatever the sender had.
     */
    protected MallSearchCondition(Parcel in) {
        // readValue pairs with writeValue, which writes a type tag first, so a null bound is read
        // back as null rather than as 0.
        this.mPriceMin = (Long) in.readValue(Long.class.getClassLoader());
        this.mPriceMax = (Long) in.readValue(Long.class.getClassLoader());
        this.mWeightMin = (Float) in.readValue(Float.class.getClassLoader());
        this.mWeightMax = (Float) in.readValue(Float.class.getClassLoader());
        this.mCircleSizeMin = (Float) in.readValue(Float.class.getClassLoader());
        this.mCircleSizeMax = (Float) in.readValue(Float.class.getClassLoader());
        this.mKey = in.readString();
        this.mImage = in.readString();
        this.mShopId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sell_status = in.readString();
        // mOnlyFollow is a primitive, so it travels as a single byte, 1 or 0, instead of a tagged
        // value.
        this.mOnlyFollow = in.readByte() != 0;
        this.mTagId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mOrderBy = in.readString();
        this.mCategoryId = in.readString();
        this.attrs = in.readString();
        this.mSection = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes must stay in the constructor's order. mImageUri is skipped both here and in the
        // constructor.
        dest.writeValue(this.mPriceMin);
        dest.writeValue(this.mPriceMax);
        dest.writeValue(this.mWeightMin);
        dest.writeValue(this.mWeightMax);
        dest.writeValue(this.mCircleSizeMin);
        dest.writeValue(this.mCircleSizeMax);
        dest.writeString(this.mKey);
        dest.writeString(this.mImage);
        dest.writeValue(this.mShopId);
        dest.writeString(this.sell_status);
        dest.writeByte((byte) (this.mOnlyFollow ? 1 : 0));
        dest.writeValue(this.mTagId);
        dest.writeString(this.mOrderBy);
        dest.writeString(this.mCategoryId);
        dest.writeString(this.attrs);
        dest.writeString(this.mSection);
    }

    public Long getPriceMin() {
        return mPriceMin;
    }

    public void setPriceMin(Long price) {
        this.mPriceMin = price;
    }

    public Long getPriceMax() {
        return mPriceMax;
    }

    public void setPriceMax(Long price) {
        this.mPriceMax = price;
    }

    public Float getWeightMin() {
        return mWeightMin;
    }

    public void setWeightMin(Float weight) {
        this.mWeightMin = weight;
    }

    public Float getWeightMax() {
        return mWeightMax;
    }

    public void setWeightMax(Float weight) {
        this.mWeightMax = weight;
    }

    public Float getCircleSizeMin() {
        return mCircleSizeMin;
    }

    public void setCircleSizeMin(Float circleSize) {
        this.mCircleSizeMin = circleSize;
    }

    public Float getCircleSizeMax() {
        return mCircleSizeMax;
    }

    public void setCircleSizeMax(Float circleSize) {
        this.mCircleSizeMax = circleSize;
    }

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        this.mKey = key;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        this.mImage = image;
    }

    public String getImageUri() {
        return mImageUri;
    }

    public void setImageUri(String imageUri) {
        this.mImageUri = imageUri;
    }

    public Integer getShopId() {
        return mShopId;
    }

    public void setShopId(Integer id) {
        this.mShopId = id;
    }

    public String getSell_status() {
        return sell_status;
    }

    public void setSell_status(String sell_status) {
        this.sell_status = sell_status;
    }

    public boolean isOnlyFollow() {
        return mOnlyFollow;
    }

    public void setOnlyFollow(boolean follow) {
        this.mOnlyFollow = follow;
    }

    public Integer getTagId() {
        return mTagId;
    }

    public void setTagId(Integer id) {
        this.mTagId = id;
    }

    public String getOrderBy() {
        return mOrderBy;
    }

    public void setOrderBy(String orderBy) {
        this.mOrderBy = orderBy;
    }

    public String getCategoryId() {
        return mCategoryId;
    }

    public void setCategoryId(String categoryId) {
        this.mCategoryId = categoryId;
    }

    public String getAttrs() {
        return attrs;
    }

    /**
     * Takes the attrs filter as an already encoded string, the same form clear() builds with Gson.
     */
    public void setAttrs(String attrs) {
        this.attrs = attrs;
    }

    public String getSection() {
        return mSection;
    }

    public void setSection(String section) {
        this.mSection = section;
    }

    public boolean isShowWeight() {
        return showWeight;
    }

    public void setShowWeight(boolean showWeight) {
        this.showWeight = showWeight;
    }

    public boolean isShowCircle() {
        return showCircle;
    }

    public void setShowCircle(boolean showCircle) {
        this.showCircle = showCircle;
    }

    public boolean isShowAttr() {
        return showAttr;
    }

    public void setShowAttr(boolean showAttr) {
        this.showAttr = showAttr;
    }
}
