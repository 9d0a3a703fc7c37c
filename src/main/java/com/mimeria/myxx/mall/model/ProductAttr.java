/*
 * Holds an attribute id and name with canOpen and isOpen flags.
 */
package com.mimeria.myxx.mall.model;

public class ProductAttr {

    public boolean canOpen;
    public boolean isOpen;
    public int attrId;
    public String attrName;
}
