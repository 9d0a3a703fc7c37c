/*
 * Pairs a child Fragment with its tab title; the home screens build their tab lists and pager
 * adapters from these.
 */
package com.mimeria.myxx.improve.home.bean;

import android.support.v4.app.Fragment;

public class TabItem {

    public Fragment fragment;
    public String title;

    public TabItem(Fragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    public Fragment getFragment() {
        return fragment;
    }


    public String getTitle() {
        return title;
    }
}
