/*
 * Binds FindFragment's tab strip and pager fields to views inside a given root view and clears
 * them again; unbind may run only once per instance.
 */
package com.mimeria.myxx.improve.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.improve.home.view.SlidingTabLayout;

public class FindFragment_ViewBinding implements Unbinder {
    private FindFragment target;

    @UiThread
    public FindFragment_ViewBinding(FindFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type, so the
        // fragment's fields are never left null or of the wrong type.
        target.mTab = Utils.findRequiredViewAsType(source, R.id.tab_indicator_find, "field 'mTab'", SlidingTabLayout.class);
        target.mVpFind = Utils.findRequiredViewAsType(source, R.id.vp_find, "field 'mVpFind'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FindFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTab = null;
        target.mVpFind = null;
    }
}
