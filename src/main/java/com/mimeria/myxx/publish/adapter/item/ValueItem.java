/*
 * Row data pairing a key string with a value string.
 */
package com.mimeria.myxx.publish.adapter.item;

public class ValueItem extends BaseItem {

    public String key;
    public String value;
}
