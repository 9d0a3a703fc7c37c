package com.mimeria.myxx.listener;

import android.widget.EditText;

/**
 * Text typed into an EditText of a list item; the two ints are the item's positions.
 */
public interface ItemTextListener {
    void onItemTextChanged(EditText view, CharSequence text, int position, int subPosition);
}
