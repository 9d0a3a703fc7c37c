package com.mimeria.myxx.mall.adapter.entry;

/**
 * Plain data holder that adds a text label to the inherited type.
 */
public class LabeledEntry extends BaseEntry {
    public String label;
}
