/*
 * Parses an attribute tree from "categories". Each top-level entry has a type, a name and
 * children, and each child reuses one class for further "children" levels.
 */
package com.mimeria.myxx.mall.model;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.model.TagModel;

import java.util.List;

public class ProductAttributeTimelineModel {

    @SerializedName("categories")
    public List<ProductAttributeModel> productAttributeList;

    public static class ProductAttributeModel {
        @SerializedName("attr_type")
        public String type; // 商品分类
        @SerializedName("name")
        public String name; // 商品分类名称
        @SerializedName("children")
        public List<SubAttributeModel> subAttributeList;
    }

    /**
     * Extends TagModel, so the inherited fields parse alongside children and image. The self-typed
     * list lets the tree nest to any depth.
     */
    public static class SubAttributeModel extends TagModel {
        @SerializedName("children")
        public List<SubAttributeModel> thirdAttributeList;

        @SerializedName("image")
        public String imageId;
    }
}
