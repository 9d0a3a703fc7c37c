/*
 * Attaches four views of a CategoryViewBinder.ViewHolder, found by id in the source view, and
 * detaches them in unbind. The start line is taken as a plain View without a cast, while the icon,
 * name and select marker are checked against their classes. Any missing id throws during
 * construction. unbind may be called once, after which the binding holds no target.
 */
package com.mimeria.myxx.mall.binder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;

public class CategoryViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private CategoryViewBinder.ViewHolder target;

  @UiThread
  public CategoryViewBinder$ViewHolder_ViewBinding(CategoryViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    target.mViewLineStart = Utils.findRequiredView(source, R.id.view_line_start, "field 'mViewLineStart'");
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", SimpleDraweeView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mIvSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'mIvSelect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryViewBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewLineStart = null;
    target.mIvIcon = null;
    target.mTvName = null;
    target.mIvSelect = null;
  }
}
