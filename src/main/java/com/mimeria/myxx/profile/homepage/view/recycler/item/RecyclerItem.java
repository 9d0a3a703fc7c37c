/*
 * A plain holder class exposing one mutable public int field.
 */
package com.mimeria.myxx.profile.homepage.view.recycler.item;

public class RecyclerItem {

    public int value;
}
