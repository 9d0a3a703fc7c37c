package com.mimeria.myxx.home.model;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.model.category.CategoryListModel;

import java.util.List;

/**
 * The craft (工艺) homepage: its topics, its recommended specials and its figures.
 */
public class HomeDataModel {
    @SerializedName("gy_category")
    public List<CategoryListModel.CategoryItemModel> gyCategory;

    @SerializedName("gy_special")
    public List<CategoryListModel.CategoryItemModel> gySpecial;

    @SerializedName("sites")
    public List<SiteModel> sites;
}
