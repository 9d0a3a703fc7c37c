/*
 * Carries one chosen select value together with the id of the attribute it belongs to, both set by
 * the constructor.
 */
package com.mimeria.myxx.mall.model;

// 选择的产品属性
public class MessageSelectAttr {
    public int attrId;
    public FeatureAttrModel.AttrsEntity.SelectValuesEntity selectValuesEntity;

    public MessageSelectAttr(int attrId, FeatureAttrModel.AttrsEntity.SelectValuesEntity selectValuesEntity) {
        this.attrId = attrId;
        this.selectValuesEntity = selectValuesEntity;
    }
}
