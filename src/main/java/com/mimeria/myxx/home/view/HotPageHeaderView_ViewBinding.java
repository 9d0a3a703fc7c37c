/*
 * Connects a HotPageHeaderView's fields to views found in a given source view, and routes clicks
 * on the live container to the target's onViewClicked. The constructor fills every field and fails
 * if a required view is missing or has the wrong type. unbind nulls all of those fields and
 * detaches the click listener. A binding can be unbound only once, because a second call finds
 * target already cleared and throws.
 */
package com.mimeria.myxx.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.live.view.LiveStatusView;

public class HotPageHeaderView_ViewBinding implements Unbinder {

    private HotPageHeaderView target;

    /**
     * Kept so that unbind can remove the click listener from the same view it was set on.
     */
    private View liveClickView;

    @UiThread
    public HotPageHeaderView_ViewBinding(final HotPageHeaderView target, View source) {
        this.target = target;

        View view;
        // The description string is used in the error message when the id is absent from source.
        view = Utils.findRequiredView(source, R.id.ll_live, "field 'mLlLive' and method 'onViewClicked'");
        target.mLlLive = Utils.castView(view, R.id.ll_live, "field 'mLlLive'", LinearLayout.class);
        liveClickView = view;
        // DebouncingOnClickListener filters out clicks that arrive in rapid succession before
        // forwarding them to the target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Each remaining field is looked up and cast in one call; none of these views gets a
        // listener.
        target.mIvLiveLeft = Utils.findRequiredViewAsType(source, R.id.iv_live_left, "field 'mIvLiveLeft'", SimpleDraweeView.class);
        target.mLiveStatusLeft = Utils.findRequiredViewAsType(source, R.id.live_status_left, "field 'mLiveStatusLeft'", LiveStatusView.class);
        target.mTvLiveLeftTitle = Utils.findRequiredViewAsType(source, R.id.tv_live_left_title, "field 'mTvLiveLeftTitle'", TextView.class);
        target.mLlLiveLeft = Utils.findRequiredViewAsType(source, R.id.ll_live_left, "field 'mLlLiveLeft'", LinearLayout.class);
        target.mIvLiveRight = Utils.findRequiredViewAsType(source, R.id.iv_live_right, "field 'mIvLiveRight'", SimpleDraweeView.class);
        target.mLiveStatusRight = Utils.findRequiredViewAsType(source, R.id.live_status_right, "field 'mLiveStatusRight'", LiveStatusView.class);
        target.mTvLiveRightTitle = Utils.findRequiredViewAsType(source, R.id.tv_live_right_title, "field 'mTvLiveRightTitle'", TextView.class);
        target.mLlLiveRight = Utils.findRequiredViewAsType(source, R.id.ll_live_right, "field 'mLlLiveRight'", LinearLayout.class);
        target.mLlHomeLive = Utils.findRequiredViewAsType(source, R.id.ll_home_live, "field 'mLlHomeLive'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HotPageHeaderView target = this.target;
        // This guard makes a second unbind fail loudly instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means the binding drops its reference to the view even if a later
        // line throws.
        this.target = null;

        target.mLlLive = null;
        target.mIvLiveLeft = null;
        target.mLiveStatusLeft = null;
        target.mTvLiveLeftTitle = null;
        target.mLlLiveLeft = null;
        target.mIvLiveRight = null;
        target.mLiveStatusRight = null;
        target.mTvLiveRightTitle = null;
        target.mLlLiveRight = null;
        target.mLlHomeLive = null;

        liveClickView.setOnClickListener(null);
        liveClickView = null;
    }
}
