package com.mimeria.myxx.mall.adapter.entry;

/**
 * Plain data holder that adds a URL, a caption and a width/height to type.
 */
public class DetailEntry extends BaseEntry {
    public String url;
    public String caption;
    public int width;
    public int height;
}
