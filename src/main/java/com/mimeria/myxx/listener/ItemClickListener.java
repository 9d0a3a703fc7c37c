package com.mimeria.myxx.listener;

import android.view.View;

/**
 * Click on an item of a list, a pager or a group. The two ints are the caller's own: mostly the
 * item's view type (or a sub position) and its adapter position.
 */
public interface ItemClickListener {
    void onItemClick(View view, int type, int position);
}
