package com.mimeria.myxx.model;

/**
 * What a row inside a long topic shows for an embedded product, article, post or appraisal.
 */
public class ProductRowModel {
    /** The block's media type ("pd", "rt", "tp", "jb", "jd"). */
    public String type;
    public String cover;
    public boolean isVideo;
    public boolean isAuction;
    public String title;
    public String description;

    public ProductRowModel(String type, String cover, boolean isVideo, boolean isAuction, String title, String description) {
        this.type = type;
        this.cover = cover;
        this.isVideo = isVideo;
        this.isAuction = isAuction;
        this.title = title;
        this.description = description;
    }
}
