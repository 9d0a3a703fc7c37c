// Stand-in for list-visibility-utils (com.volokh.danylo.visibility_utils), not served by any
// registry: the rows a list shows now.
package com.volokh.danylo.visibility_utils.scroll_utils;

import android.view.View;

public interface ItemsPositionGetter {
    View getChildAt(int index);

    int indexOfChild(View view);

    int getChildCount();

    int getFirstVisiblePosition();

    int getLastVisiblePosition();
}
