package com.mimeria.myxx.publish.adapter.item;

public class ContentInfo {

    public String text;
    public String imageUrl;
    public String videoUrl;
    public int rangeStart;
    public int rangeEnd;
}
