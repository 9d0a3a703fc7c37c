/*
 * Gson maps the shop homepage JSON into one object: shop info, a list of engravers, a page of
 * works with its total, an interview teaser and a website article. Each section is a nested static
 * class with public fields. Nothing here validates or derives values, so any absent section stays
 * null.
 */
package com.mimeria.myxx.profile.homepage.model;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.model.ShopInfoModel;

import java.util.List;

/**
 * shop homepage model
 */
public class ShopHomepageModel {
    @SerializedName("shop")
    public ShopInfoModel shop;
    @SerializedName("engravers")
    public List<Engraver> engravers;
    @SerializedName("works")
    public WorksPage works;
    @SerializedName("interview")
    public Interview interview;
    @SerializedName("website")
    public WebsiteArticle website;

    public static class Engraver {
        @SerializedName("id")
        public int id;
        @SerializedName("title")
        public String title;
        @SerializedName("nickname")
        public String nickname;
        @SerializedName("photo")
        public String photo;
    }

    /**
     * total is read separately from entries and is not computed from the size of the list.
     */
    public static class WorksPage {
        @SerializedName("total")
        public int total;
        @SerializedName("entries")
        public List<Work> entries;

        public static class Work {
            @SerializedName("id")
            public int id;
            @SerializedName("picture")
            public String picture;
        }
    }

    public static class Interview {
        /**
         * The JSON keys carry an iv_ prefix that the Java field names drop.
         */
        @SerializedName("iv_post_id")
        public int postId;
        @SerializedName("iv_img")
        public String imageUrl;
        @SerializedName("iv_title")
        public String title;
    }

    public static class WebsiteArticle {
        @SerializedName("title")
        public String title;
        @SerializedName("article_id")
        public int articleId;
        @SerializedName("logo")
        public String logo;
        @SerializedName("user_id")
        public int userId;
    }
}
