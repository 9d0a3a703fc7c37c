/*
 * Pairs an attribute id with a list of selected path strings.
 */
package com.mimeria.myxx.mall.model;

import java.util.ArrayList;

// 选择多选产品属性
public class MessageSelectMultiAttr {
    public int attrId;
    public ArrayList<String> mSelectPath;
}
