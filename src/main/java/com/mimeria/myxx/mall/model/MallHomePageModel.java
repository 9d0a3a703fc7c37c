/*
 * Maps the mall home page response: description text, a banner list of category items, the search
 * hint taken from info_text, and an image block whose four string lists are keyed top, official,
 * recent and brand_shop.
 */
package com.mimeria.myxx.mall.model;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.model.category.CategoryListModel;

import java.util.List;

public class MallHomePageModel {
    @SerializedName("desc_text")
    public MallHomeDescriptionModel descriptionModel;
    @SerializedName("banners")
    public List<CategoryListModel.CategoryItemModel> bannerList;
    @SerializedName("info_text")
    public String searchHint;
    @SerializedName("center_position_img")
    public CenterPositionImgEntity center_position_img;

    public static class CenterPositionImgEntity {

        @SerializedName("top")
        public List<String> top;
        @SerializedName("official")
        public List<String> official;
        @SerializedName("recent")
        public List<String> recent;
        @SerializedName("brand_shop")
        public List<String> brand_shop;
    }

    /**
     * Two strings read from the finished and origin keys of desc_text.
     */
    public static class MallHomeDescriptionModel {
        @SerializedName("finished")
        public String finished;
        @SerializedName("origin")
        public String origin;
    }
}
