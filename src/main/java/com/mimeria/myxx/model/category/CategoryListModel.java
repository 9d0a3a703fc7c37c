/*
 * Gson-mapped page of category items plus the cursor string returned with it. Each
 * CategoryItemModel carries id, title, url, image, desc, reserve, a post count and an optional
 * featured auction session.
 */
package com.mimeria.myxx.model.category;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.auction.model.AuctionSessionModel;

import java.util.List;

public class CategoryListModel {
    @SerializedName("cursor")
    public String cursor;
    @SerializedName("entries")
    public List<CategoryItemModel> entries;

    public static class CategoryItemModel {
        /**
         * Builds an item in code with only id, title and image; url, desc, reserve and
         * auctionFeatured stay null and postsCount stays 0.
         */
        public CategoryItemModel(int id, String title, String image) {
            this.id = id;
            this.title = title;
            this.image = image;
        }

        @SerializedName("id")
        public int id;
        @SerializedName("title")
        public String title;
        @SerializedName("url")
        public String url;
        @SerializedName("image")
        public String image;
        @SerializedName("desc")
        public String desc;
        @SerializedName("reserve")
        public String reserve;
        @SerializedName("posts_count")
        public int postsCount;
        @SerializedName("auction_featured")
        public AuctionSessionModel auctionFeatured;
    }
}
