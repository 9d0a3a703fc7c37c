/*
 * Binds and releases the single media view of a topic header cell for
 * TopicHeadMediaAdapter.ViewHolder; the constructor finds R.id.media in source and checks it is a
 * MediaView, and unbind nulls it.
 */
package com.mimeria.myxx.improve.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.improve.home.view.MediaView;

public class TopicHeadMediaAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TopicHeadMediaAdapter.ViewHolder target;

  @UiThread
  public TopicHeadMediaAdapter$ViewHolder_ViewBinding(TopicHeadMediaAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mediaView = Utils.findRequiredViewAsType(source, R.id.media, "field 'mediaView'", MediaView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicHeadMediaAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, since target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mediaView = null;
  }
}
