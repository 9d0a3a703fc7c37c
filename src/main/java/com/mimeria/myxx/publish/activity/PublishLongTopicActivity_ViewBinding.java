/*
 * Connects a PublishLongTopicActivity to its inflated layout: the constructor stores the
 * channel-name text view in the activity's field and sends taps on the bottom channel-selection
 * view to the activity's click method. unbind undoes both and may run only once per binding.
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

public class PublishLongTopicActivity_ViewBinding implements Unbinder {
  private PublishLongTopicActivity activity;

  private View channelSelectView;

  @UiThread
  public PublishLongTopicActivity_ViewBinding(final PublishLongTopicActivity activity, View view) {
    this.activity = activity;

    activity.mTvChannelName = Utils.findRequiredViewAsType(view, R.id.tv_channel_name,
        "field 'mTvChannelName'", TextView.class);
    channelSelectView = Utils.findRequiredView(view, R.id.rl_select_channel_bottom, "method 'click'");
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap reaches activity.click
    // only once.
    channelSelectView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.click(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishLongTopicActivity activity = this.activity;
    // The activity reference is cleared just below, so a second unbind call fails here.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.mTvChannelName = null;

    // Removing the listener drops the anonymous callback, which holds the activity.
    channelSelectView.setOnClickListener(null);
    channelSelectView = null;
  }
}
