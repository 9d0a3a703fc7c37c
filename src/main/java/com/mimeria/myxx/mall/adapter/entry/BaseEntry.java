package com.mimeria.myxx.mall.adapter.entry;

/**
 * Plain data holder with a public, mutable type that other entries extend.
 */
public class BaseEntry {
    public int type;
}
