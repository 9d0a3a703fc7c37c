/*
 * Looks up the required rating bar and description text in a source view and assigns them to a
 * JudgeRatingBarView's fields; unbind nulls both fields and the stored target, so a second unbind
 * throws.
 */
package com.mimeria.myxx.mall.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class JudgeRatingBarView_ViewBinding implements Unbinder {
  private JudgeRatingBarView target;

  @UiThread
  public JudgeRatingBarView_ViewBinding(JudgeRatingBarView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when the id is absent or the view
    // found has another type.
    target.mRbStar = Utils.findRequiredViewAsType(source, R.id.rb_star, "field 'mRbStar'", RatingBar.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JudgeRatingBarView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRbStar = null;
    target.mTvDesc = null;
  }
}
