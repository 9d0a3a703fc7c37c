package com.mimeria.myxx.model;

public class ProductTimelineInfo {
    public static class ProductInfo {
    }
}
