/*
 * Gson-mapped list of categories, each nesting a category name with the list of direction names
 * under it.
 */
package com.mimeria.myxx.mall.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShopDirectionInfoModel {
    @SerializedName("direction_info")
    public List<ShopDirectionEntity> shopDirectionEntities;

    public static class ShopDirectionEntity {
        @SerializedName("category_name")
        public String categoryName;
        /**
         * A list of strings, even though the JSON key direction_name is singular.
         */
        @SerializedName("direction_name")
        public List<String> directionNames;
    }
}
