package com.mimeria.myxx.mall.adapter.entry;

/**
 * Plain data holder that adds a title, an icon URL and a width/height to type.
 */
public class DetailEntry extends BaseEntry {
    public String title;
    public String iconUrl;
    public int width;
    public int height;
}
