/*
 * Holds the ids of products just added plus a total count.
 */
package com.mimeria.myxx.live.model;

import java.util.List;

public class AddProductModel {
    public List<Integer> added_product_ids;
    public int total;
}
