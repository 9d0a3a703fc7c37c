/*
 * Tags a cart row with one of two type constants so readers know how to cast the untyped
 * wrappedModel.
 */
package com.mimeria.myxx.mall.model;

/**
 * 购物车列表中的单项数据属性封装
 *
 */

public class CartItemModel {
    public static final int TYPE_OUTDATED_ITEM = 1;
    public static final int TYPE_ONLINE_ITEM = 0;

    public int type;
    public Object wrappedModel;

    public CartItemModel(int type, Object wrappedModel) {
        this.type = type;
        this.wrappedModel = wrappedModel;
    }
}
