package com.mimeria.myxx.model;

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

    public static class ProductInfo {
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
    }
}
