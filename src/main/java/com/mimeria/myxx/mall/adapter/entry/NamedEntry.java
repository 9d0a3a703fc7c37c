package com.mimeria.myxx.mall.adapter.entry;

/**
 * Plain data holder that adds a name, a count and a color int to type.
 */
public class NamedEntry extends IndexedEntry {
    public String name;
    public int count;
    public int color;
}
