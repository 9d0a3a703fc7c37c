/*
 * Binds the LinearLayout field of a JianBaoQuestionView to the view with id ll_jianbao_question
 * inside a source view, and clears it on unbind.
 */
package com.mimeria.myxx.improve.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class JianBaoQuestionView_ViewBinding implements Unbinder {
  private JianBaoQuestionView target;

  @UiThread
  public JianBaoQuestionView_ViewBinding(JianBaoQuestionView target, View source) {
    this.target = target;

    // ButterKnife throws if the view is missing or is not a LinearLayout.
    target.mLlJianBao = Utils.findRequiredViewAsType(source, R.id.ll_jianbao_question, "field 'mLlJianBao'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JianBaoQuestionView target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlJianBao = null;
  }
}
