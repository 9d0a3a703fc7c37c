package com.mimeria.myxx.publish.adapter.item;

public class DetailItem extends BaseItem {

    public String title;
    public String content;
    public int width;
    public int height;
}
