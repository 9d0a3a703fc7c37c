/*
 * Pairs a sort key string with a name string, both set once in the constructor.
 */
package com.mimeria.myxx.mall.model;

public class MallSortInfo {
    public String key;
    public String name;

    public MallSortInfo(String key, String name) {
        this.key = key;
        this.name = name;
    }
}
