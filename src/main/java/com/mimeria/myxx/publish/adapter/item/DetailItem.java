/*
 * Row data with a media reference, text content, and int width and height.
 */
package com.mimeria.myxx.publish.adapter.item;

public class DetailItem extends BaseItem {

    public String media;
    public String content;
    public int width;
    public int height;
}
