// Stand-in for list-visibility-utils (com.volokh.danylo.visibility_utils), not served by any
// registry: an item of a list whose most visible row becomes the active one.
package com.volokh.danylo.visibility_utils.items;

import android.view.View;

public interface ListItem {
    /**
     * How much of view, the item's row, is on screen, from 0 to 100.
     */
    int getVisibilityPercents(View view);

    void setActive(View newActiveView, int newActiveViewPosition);

    void deactivate(View currentView, int position);
}
