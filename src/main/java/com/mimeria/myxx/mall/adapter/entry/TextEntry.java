package com.mimeria.myxx.mall.adapter.entry;

/**
 * Plain data holder that adds a single text field to type.
 */
public class TextEntry extends IndexedEntry {
    public String text;
}
