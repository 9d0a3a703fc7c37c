/*
 * Sets the seven view fields of a TextAttrItemView to views looked up by id in a source view, and
 * sets them back to null on unbind. Each field is set through findRequiredViewAsType, which fails
 * if the id is missing or the view has a different type. unbind can succeed only once for each
 * binding.
 */
package com.mimeria.myxx.mall.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class TextAttrItemView_ViewBinding implements Unbinder {
  private TextAttrItemView target;

  @UiThread
  public TextAttrItemView_ViewBinding(TextAttrItemView target, View source) {
    this.target = target;

    // The field description string names the field in the error raised when its view cannot be
    // found.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mEditText1 = Utils.findRequiredViewAsType(source, R.id.edit_text1, "field 'mEditText1'", EditText.class);
    target.mTvJoin1 = Utils.findRequiredViewAsType(source, R.id.tv_join1, "field 'mTvJoin1'", TextView.class);
    target.mEditText2 = Utils.findRequiredViewAsType(source, R.id.edit_text2, "field 'mEditText2'", EditText.class);
    target.mTvJoin2 = Utils.findRequiredViewAsType(source, R.id.tv_join2, "field 'mTvJoin2'", TextView.class);
    target.mEditText3 = Utils.findRequiredViewAsType(source, R.id.edit_text3, "field 'mEditText3'", EditText.class);
    target.mTvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'mTvUnit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextAttrItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind call hits the check above and
    // throws.
    this.target = null;

    target.mTvName = null;
    target.mEditText1 = null;
    target.mTvJoin1 = null;
    target.mEditText2 = null;
    target.mTvJoin2 = null;
    target.mEditText3 = null;
    target.mTvUnit = null;
  }
}
