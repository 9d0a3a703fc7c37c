/*
 * Wires the dialog's select-channel and continue-publish views to the dialog's click method
 * through ButterKnife debouncing listeners, and detaches them again on unbind.
 */
package com.mimeria.myxx.channel.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class ChannelPublishDialog_ViewBinding implements Unbinder {
    /**
     * Set to null once unbind has run; the check in unbind relies on this to reject a second call.
     */
    private ChannelPublishDialog target;

    private View selectChannelView;
    private View continuePublishView;

    @UiThread
    public ChannelPublishDialog_ViewBinding(final ChannelPublishDialog target, View source) {
        this.target = target;

        // Throws if the layout lacks this id; the quoted text names the bound method in that
        // error.
        selectChannelView = Utils.findRequiredView(source, R.id.tv_select_channel, "method 'click'");
        selectChannelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        continuePublishView = Utils.findRequiredView(source, R.id.tv_continue_publish, "method 'click'");
        continuePublishView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind fails fast instead of touching views that are already null.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing each listener drops the views' reference to the dialog, which the anonymous
        // listeners hold.
        this.selectChannelView.setOnClickListener(null);
        this.selectChannelView = null;
        this.continuePublishView.setOnClickListener(null);
        this.continuePublishView = null;
    }
}
