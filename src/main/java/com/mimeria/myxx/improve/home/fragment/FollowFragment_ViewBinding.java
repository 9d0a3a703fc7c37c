/*
 * Binds FollowFragment's pager and tab strip to views inside a given root view and clears them on
 * unbind, which may run only once per instance.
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

public class FollowFragment_ViewBinding implements Unbinder {
    private FollowFragment target;

    @UiThread
    public FollowFragment_ViewBinding(FollowFragment target, View source) {
        this.target = target;

        // Throws if either id is missing or if the view found has a different type.
        target.mVpAttention = Utils.findRequiredViewAsType(source, R.id.vp_attention, "field 'mVpAttention'", ViewPager.class);
        target.mTabAttention = Utils.findRequiredViewAsType(source, R.id.tab_indicator_follow, "field 'mTabAttention'", SlidingTabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FollowFragment target = this.target;
        // A second unbind throws here instead of setting the fields to null again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVpAttention = null;
        target.mTabAttention = null;
    }
}
