/*
 * Plain holder that pairs product info with a start time and an end time.
 */
package com.mimeria.myxx.auction.model;

import com.mimeria.myxx.model.ProductTimelineInfo;

public class ProductTimeline {
    public ProductTimelineInfo.ProductInfo productInfo;
    public long startTime;
    public long endTime;
}
