package com.mimeria.myxx.home;

/**
 * Implemented by the activity that hosts the main tabs: sets the badge of a tab
 * (0 home, 1 mall, 2 auction, 3 message, 4 mine) to count, drawn as a dot when dot is true.
 */
public interface TabBadgeHost {
    void setTabBadge(int tab, int count, boolean dot);
}
