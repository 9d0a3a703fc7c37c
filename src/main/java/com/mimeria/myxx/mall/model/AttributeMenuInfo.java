/*
 * Pairs a type string with a name string, both set through the constructor.
 */
package com.mimeria.myxx.mall.model;

public class AttributeMenuInfo {
    public String type;
    public String name;

    public AttributeMenuInfo(String type, String name) {
        this.type = type;
        this.name = name;
    }
}
