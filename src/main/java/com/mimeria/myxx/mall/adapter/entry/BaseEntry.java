package com.mimeria.myxx.mall.adapter.entry;

/**
 * Plain data holder with a public, mutable position that other entries extend.
 */
public class BaseEntry {
    public int position;
}
