/*
 * Connects a SelectValuesEntityViewBinder.ViewHolder to its row views: the constructor finds the
 * name text, the description text and the arrow image by id and assigns them to the holder, and
 * unbind clears those fields and the stored target.
 */
package com.mimeria.myxx.mall.binder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class SelectValuesEntityViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private SelectValuesEntityViewBinder.ViewHolder target;

  @UiThread
  public SelectValuesEntityViewBinder$ViewHolder_ViewBinding(SelectValuesEntityViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the row layout lacks that id or if the view has another type.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mRightArrow = Utils.findRequiredViewAsType(source, R.id.right_arrow, "field 'mRightArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectValuesEntityViewBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mTvDesc = null;
    target.mRightArrow = null;
  }
}
