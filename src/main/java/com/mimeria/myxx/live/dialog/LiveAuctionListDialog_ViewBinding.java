/*
 * Resolves the tab strip, the view pager and the progress bar by id in the given view, assigns
 * them to the dialog's fields, and nulls them on unbind. LiveAuctionListDialog passes the layout
 * root from initContent here. After the first unbind the target is null, so a second call throws.
 */
package com.mimeria.myxx.live.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.improve.home.view.SlidingTabLayout;

public class LiveAuctionListDialog_ViewBinding implements Unbinder {
    private LiveAuctionListDialog target;

    @UiThread
    public LiveAuctionListDialog_ViewBinding(LiveAuctionListDialog target, View view) {
        this.target = target;

        // Each lookup raises an error naming the field when its id is absent, so a layout without
        // these ids fails at bind time.
        target.mTab = Utils.findRequiredViewAsType(view, R.id.tab_live_product_list, "field 'mTab'", SlidingTabLayout.class);
        target.mVpProductList = Utils.findRequiredViewAsType(view, R.id.vp_product_list, "field 'mVpProductList'", ViewPager.class);
        target.mProgressBar = Utils.findRequiredViewAsType(view, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        LiveAuctionListDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTab = null;
        target.mVpProductList = null;
        target.mProgressBar = null;
    }
}
