package com.mimeria.myxx.model;

/**
 * Immutable pair of an int id and a name, fixed by the constructor.
 */
public class IdNamePair {
    public final int id;
    public final String name;

    public IdNamePair(int i, String n) {
        id = i;
        name = n;
    }
}
