/*
 * Fills SelectCategoryOrChannelActivity's four view fields with views found by id under a source
 * view: the title bar, the two text views and the recycler view. The binding holds the activity
 * until unbind, which nulls all four fields. unbind works once; a second call throws
 * IllegalStateException.
 */
package com.mimeria.myxx.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.view.TitleBar;

public class SelectCategoryOrChannelActivity_ViewBinding implements Unbinder {
  private SelectCategoryOrChannelActivity target;

  @UiThread
  public SelectCategoryOrChannelActivity_ViewBinding(SelectCategoryOrChannelActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, and names the
    // field in the message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'mTvSubtitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCategoryOrChannelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeat unbind hits the null check above and does not write the
    // fields again.
    this.target = null;

    target.mTitleBar = null;
    target.mTvTitle = null;
    target.mTvSubtitle = null;
    target.mRecyclerView = null;
  }
}
