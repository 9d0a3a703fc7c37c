package com.mimeria.myxx.mall.adapter.entry;

/**
 * Plain data holder that adds a URL, a width and a height to type.
 */
public class NamedEntry extends IndexedEntry {
    public String url;
    public int width;
    public int height;
}
