/*
 * Row data with a main title string and a subtitle string.
 */
package com.mimeria.myxx.publish.adapter.item;

public class TitleItem extends BaseItem {

    public String mainTitle;
    public String subtitle;
}
