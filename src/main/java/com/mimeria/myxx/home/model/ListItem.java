package com.mimeria.myxx.home.model;

/**
 * A feed content that can be removed from a list: getId gives its id and getTypeCode its type code.
 */
public interface ListItem {
    int getId();

    String getTypeCode();
}
