package com.mimeria.myxx.home.model;

/**
 * A feed content that can be removed from a list: getType gives its id and getName its type code.
 */
public interface ListItem {
    int getType();

    String getName();
}
