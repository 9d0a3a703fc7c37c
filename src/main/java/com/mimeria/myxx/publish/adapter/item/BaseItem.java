/*
 * Common base for row data, holding only an int type code.
 */
package com.mimeria.myxx.publish.adapter.item;

public class BaseItem {

    public int type;
}
