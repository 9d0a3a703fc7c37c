/*
 * Row data with cover, title, content, price text, and product and auction ids.
 */
package com.mimeria.myxx.publish.adapter.item;

public class InfoItem extends BaseItem{

    public String cover;
    public int productId;
    public String title;
    public String content;
    public String price;
    public int auctionId;
}
