package com.mimeria.myxx.search.result;

/**
 * Plain mutable holder, read field by field on each product fetch; nothing here is copied or
 * checked.
 */
public class SearchParams {
    public String tag;
    public String sortBy;
    public boolean hasImage;
    public boolean onlyVerified;
    public String region;
}
