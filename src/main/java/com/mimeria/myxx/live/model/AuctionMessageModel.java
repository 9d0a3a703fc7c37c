/*
 * Plain holder for one auction record, read and written through public fields with no behaviour of
 * its own; BidMessageModel embeds it as its auction field.
 */
package com.mimeria.myxx.live.model;

import java.util.List;

public class AuctionMessageModel {

    public int id;
    public int owner_id;
    public int product_id;
    public ProductModel product;
    public long start_time;
    public long end_time;
    public long current_price;
    public int bid_increment;
    public int delay_count;
    public boolean use_shop_coupon;
    public int special_id;
    public int remind_count;
    public int bid_count;
    public long create_at;
    public long real_end_time;
    public boolean is_featured;
    public int current_bidder_id;
    public int click_count;
    public int live_id;
    public String status;

    /**
     * Short product summary nested in the auction, with its pictures as a list of strings.
     */
    public static class ProductModel {

        public int id;
        public String cover;
        public String title;
        public List<String> pictures;
    }
}
