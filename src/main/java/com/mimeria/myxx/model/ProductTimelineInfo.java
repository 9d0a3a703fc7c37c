package com.mimeria.myxx.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.mall.model.ProductAuctionModel;

import java.util.List;

/**
 * One page of products (a shop's, a search's, a favorites list's ...). cursor is the key of the
 * next page; it is empty on the last one.
 */
public class ProductTimelineInfo {
    @SerializedName("cursor")
    public String cursor;
    @SerializedName("products")
    public List<ProductInfo> products;

    /** Passed between screens as a Parcelable extra (e.g. the product selector's picks). */
    public static class ProductInfo implements Parcelable {
        @SerializedName("id")
        public int id;
        @SerializedName("title")
        public String title;
        /** In fen; null when the product has no price (on request). */
        @SerializedName("price")
        public Long price;
        /** The price during a platform activity, in fen; 0 for none. */
        @SerializedName("active_price")
        public long activePrice;
        @SerializedName("cover")
        public String cover;
        @SerializedName("pictures")
        public List<String> pictures;
        /** "product" or "auction". */
        @SerializedName("type")
        public String type;
        /** The category the product was published under; the editor loads its attributes. */
        @SerializedName("category_id")
        public int categoryId;
        /** Null unless the product is on auction. */
        @SerializedName("auction")
        public ProductAuctionModel auction;
        @SerializedName("shop")
        public ShopInfoModel shop;
        /** "selling" or "sold". */
        @SerializedName("sell_status")
        public String sellStatus;
        @SerializedName("sell_status_editable")
        public boolean sellStatusEditable;
        /** "online" or "offline". */
        @SerializedName("status")
        public String status;
        /** "pending", "passed" or "failed"; remark tells why it failed. */
        @SerializedName("audit_status")
        public String auditStatus;
        @SerializedName("remark")
        public String remark;
        @SerializedName("can_delete")
        public boolean canDelete;
        @SerializedName("can_refresh")
        public boolean canRefresh;
        @SerializedName("click_count")
        public int clickCount;
        @SerializedName("pending_count")
        public int pendingCount;
        @SerializedName("rank")
        public int rank;
        @SerializedName("sunlight")
        public boolean sunlight;
        @SerializedName("cigar_scale")
        public boolean cigarScale;
        @SerializedName("ziliao_feature")
        public boolean ziliaoFeature;

        /** Whether the user picked it in a selector list (not sent by the server). */
        public transient boolean selected;
        /** The row layout a list shows it with (not sent by the server). */
        public transient int viewType;
    

        public ProductInfo() {
        }

        protected ProductInfo(Parcel in) {
            id = in.readInt();
            title = in.readString();
            price = (Long) in.readValue(Long.class.getClassLoader());
            activePrice = in.readLong();
            cover = in.readString();
            pictures = in.createStringArrayList();
            type = in.readString();
            categoryId = in.readInt();
            auction = in.readParcelable(ProductAuctionModel.class.getClassLoader());
            shop = in.readParcelable(ShopInfoModel.class.getClassLoader());
            sellStatus = in.readString();
            sellStatusEditable = in.readByte() != 0;
            status = in.readString();
            auditStatus = in.readString();
            remark = in.readString();
            canDelete = in.readByte() != 0;
            canRefresh = in.readByte() != 0;
            clickCount = in.readInt();
            pendingCount = in.readInt();
            rank = in.readInt();
            sunlight = in.readByte() != 0;
            cigarScale = in.readByte() != 0;
            ziliaoFeature = in.readByte() != 0;
            selected = in.readByte() != 0;
            viewType = in.readInt();
        }

        public static final Creator<ProductInfo> CREATOR = new Creator<ProductInfo>() {
            @Override
            public ProductInfo createFromParcel(Parcel in) {
                return new ProductInfo(in);
            }

            @Override
            public ProductInfo[] newArray(int size) {
                return new ProductInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(title);
            dest.writeValue(price);
            dest.writeLong(activePrice);
            dest.writeString(cover);
            dest.writeStringList(pictures);
            dest.writeString(type);
            dest.writeInt(categoryId);
            dest.writeParcelable(auction, flags);
            dest.writeParcelable(shop, flags);
            dest.writeString(sellStatus);
            dest.writeByte((byte) (sellStatusEditable ? 1 : 0));
            dest.writeString(status);
            dest.writeString(auditStatus);
            dest.writeString(remark);
            dest.writeByte((byte) (canDelete ? 1 : 0));
            dest.writeByte((byte) (canRefresh ? 1 : 0));
            dest.writeInt(clickCount);
            dest.writeInt(pendingCount);
            dest.writeInt(rank);
            dest.writeByte((byte) (sunlight ? 1 : 0));
            dest.writeByte((byte) (cigarScale ? 1 : 0));
            dest.writeByte((byte) (ziliaoFeature ? 1 : 0));
            dest.writeByte((byte) (selected ? 1 : 0));
            dest.writeInt(viewType);
        }
    }
}
