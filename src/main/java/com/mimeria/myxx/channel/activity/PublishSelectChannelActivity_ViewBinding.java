/*
 * Butter Knife binding that finds the required RecyclerView for PublishSelectChannelActivity and
 * clears it on unbind; it sets no click handlers, since item clicks go through the adapter's
 * listener.
 */
package com.mimeria.myxx.channel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class PublishSelectChannelActivity_ViewBinding implements Unbinder {
  private PublishSelectChannelActivity target;

  @UiThread
  public PublishSelectChannelActivity_ViewBinding(PublishSelectChannelActivity target,
      View source) {
    this.target = target;

    target.mRvSelectChannel = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRvSelectChannel'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishSelectChannelActivity target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvSelectChannel = null;
  }
}
