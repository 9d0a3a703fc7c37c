/*
 * Assigns the image grid, attribute tag dock and attribute text fields of TopicDetailHeaderView
 * from the view tree, and clears them again on unbind.
 */
package com.mimeria.myxx.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.view.tag.HorizontalTagDockView;

public class TopicDetailHeaderView_ViewBinding implements Unbinder {
  private TopicDetailHeaderView target;

  @UiThread
  public TopicDetailHeaderView_ViewBinding(TopicDetailHeaderView target, View source) {
    this.target = target;

    // Throws if an id is missing or its view has another type, naming the field in the message.
    target.mRvImages = Utils.findRequiredViewAsType(source, R.id.rv_images, "field 'mRvImages'", RecyclerView.class);
    target.mAttrsTagView = Utils.findRequiredViewAsType(source, R.id.slide_attrs_tag_view, "field 'mAttrsTagView'", HorizontalTagDockView.class);
    target.mAttrView = Utils.findRequiredViewAsType(source, R.id.attr_view, "field 'mAttrView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicDetailHeaderView target = this.target;
    // A second unbind throws, because target was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvImages = null;
    target.mAttrsTagView = null;
    target.mAttrView = null;
  }
}
