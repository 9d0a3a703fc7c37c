/*
 * Plain holder pairing an integer id with a list of integer values.
 */
package com.mimeria.myxx.mall.model;

import java.util.List;

public class SearchSelectModel {
    public int id;
    public List<Integer> value;
}
