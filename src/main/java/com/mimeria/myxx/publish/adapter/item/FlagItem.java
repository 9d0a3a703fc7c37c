/*
 * Row data carrying only a selected flag besides the inherited type.
 */
package com.mimeria.myxx.publish.adapter.item;

public class FlagItem extends BaseItem {

    public boolean selected;
}
