package com.mimeria.myxx.listener;

/**
 * A switch or check box of a list item changed; the two ints are the item's positions.
 */
public interface ItemActionListener {
    void onItemCheckedChanged(boolean isChecked, int position, int subPosition);
}
