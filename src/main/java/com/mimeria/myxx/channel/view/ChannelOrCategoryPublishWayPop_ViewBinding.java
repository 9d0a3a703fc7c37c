/*
 * Connects the publish popup's four options to the popup. For each id the constructor finds the
 * view, casts it into the matching TextView field, keeps its own reference, and attaches a
 * debouncing click listener. That listener calls target.click with the clicked view, so click's id
 * switch picks the action. unbind clears the popup's fields, detaches all four listeners and may
 * run only once.
 */
package com.mimeria.myxx.channel.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class ChannelOrCategoryPublishWayPop_ViewBinding implements Unbinder {
  private ChannelOrCategoryPublishWayPop target;

  /**
   * These references let unbind detach the click listeners after the popup's own fields are
   * nulled.
   */
  private View picView;

  private View videoView;

  private View tpView;

  private View identifyView;

  @UiThread
  public ChannelOrCategoryPublishWayPop_ViewBinding(final ChannelOrCategoryPublishWayPop target,
      View source) {
    this.target = target;

    View view;
    // The quoted text names both the field and the click method in the error raised when the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.tv_channel_publish_pic, "field 'mTvPublishPic' and method 'click'");
    target.mTvPublishPic = Utils.castView(view, R.id.tv_channel_publish_pic, "field 'mTvPublishPic'", TextView.class);
    picView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, which passes
    // the clicked view on to click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_channel_publish_video, "field 'mTvPublishVideo' and method 'click'");
    target.mTvPublishVideo = Utils.castView(view, R.id.tv_channel_publish_video, "field 'mTvPublishVideo'", TextView.class);
    videoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_channel_publish_tp, "field 'mTvPublishTp' and method 'click'");
    target.mTvPublishTp = Utils.castView(view, R.id.tv_channel_publish_tp, "field 'mTvPublishTp'", TextView.class);
    tpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_channel_publish_identify, "field 'mTvPublishIdentify' and method 'click'");
    target.mTvPublishIdentify = Utils.castView(view, R.id.tv_channel_publish_identify, "field 'mTvPublishIdentify'", TextView.class);
    identifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelOrCategoryPublishWayPop target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of touching the nulled views.
    this.target = null;

    target.mTvPublishPic = null;
    target.mTvPublishVideo = null;
    target.mTvPublishTp = null;
    target.mTvPublishIdentify = null;

    // Removing each listener drops its reference to target before the view reference is cleared.
    picView.setOnClickListener(null);
    picView = null;
    videoView.setOnClickListener(null);
    videoView = null;
    tpView.setOnClickListener(null);
    tpView = null;
    identifyView.setOnClickListener(null);
    identifyView = null;
  }
}
