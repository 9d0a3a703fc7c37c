/*
 * Wires the activity to its layout for ButterKnife. The constructor looks up the channel label and
 * attaches debouncing click listeners that send both clickable rows to target.onClick. unbind
 * reverses all of this once, dropping the references to the target and its views.
 */
package com.mimeria.myxx.publish.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class PublishTopicActivityTemp_ViewBinding implements Unbinder {
    private PublishTopicActivityTemp target;

    private View appreciateView;
    private View selectChannelView;

    /**
     * The findRequired lookups fail when an id is missing from source, and the quoted field or
     * method name appears in the error.
     */
    @UiThread
    public PublishTopicActivityTemp_ViewBinding(final PublishTopicActivityTemp target, View source) {
        this.target = target;

        View view;
        target.mTvChannelName = Utils.findRequiredViewAsType(source, R.id.tv_channel_name, "field 'mTvChannelName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_appreciate, "method 'onClick'");
        appreciateView = view;
        // The debouncing listener ignores clicks that come before the previous click's reset is
        // posted, so a fast double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_select_channel_bottom, "method 'onClick'");
        selectChannelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Only one call is allowed and a second one throws; clearing the listeners stops the views
     * from keeping the activity alive.
     */
    @CallSuper
    @Override
    public void unbind() {
        PublishTopicActivityTemp target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvChannelName = null;

        appreciateView.setOnClickListener(null);
        appreciateView = null;
        selectChannelView.setOnClickListener(null);
        selectChannelView = null;
    }
}
