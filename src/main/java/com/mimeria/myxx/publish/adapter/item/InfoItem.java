package com.mimeria.myxx.publish.adapter.item;

public class InfoItem extends BaseItem{

    public String name;
    public int kind;
    public String description;
    public String address;
    public String phone;
    public int level;
}
