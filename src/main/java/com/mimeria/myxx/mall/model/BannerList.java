/*
 * Wraps a plain list of CategoryListModel category items.
 */
package com.mimeria.myxx.mall.model;

import com.mimeria.myxx.model.category.CategoryListModel;

import java.util.List;

public class BannerList {

    public List<CategoryListModel.CategoryItemModel> bannerList;

}
