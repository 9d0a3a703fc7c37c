/*
 * Assigns LongTopicDetailHeaderView's tag dock and attribute text fields from their views under
 * source, and sets them back to null on unbind. Both ids must be present with the expected types,
 * or the lookup fails.
 */
package com.mimeria.myxx.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.view.tag.HorizontalTagDockView;

public class LongTopicDetailHeaderView_ViewBinding implements Unbinder {
  private LongTopicDetailHeaderView target;

  @UiThread
  public LongTopicDetailHeaderView_ViewBinding(LongTopicDetailHeaderView target, View source) {
    this.target = target;

    target.mAttrsTagView = Utils.findRequiredViewAsType(source, R.id.slide_attrs_tag_view, "field 'mAttrsTagView'", HorizontalTagDockView.class);
    target.mAttrView = Utils.findRequiredViewAsType(source, R.id.attr_view, "field 'mAttrView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LongTopicDetailHeaderView target = this.target;
    // A null target means the bindings were already cleared, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAttrsTagView = null;
    target.mAttrView = null;
  }
}
