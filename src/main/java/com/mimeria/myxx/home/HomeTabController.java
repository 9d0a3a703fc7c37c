package com.mimeria.myxx.home;

/**
 * The main tab host as seen by its pages; the badge calls come from TabBadgeHost.
 */
public interface HomeTabController extends TabBadgeHost {
}
