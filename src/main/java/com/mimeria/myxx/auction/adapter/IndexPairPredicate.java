package com.mimeria.myxx.auction.adapter;

/**
 * Specify whether two items at the specified indices can be swapped.
 */
public interface IndexPairPredicate {
    /**
     * Returns true only when the items at these two indices may trade places.
     */
    boolean canSwap(int fromIndex, int toIndex);
}
