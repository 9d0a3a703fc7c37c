/*
 * Fills and clears a ChooseChannelViewHolder's view fields. The constructor finds each view by id
 * under the source view, typed to the field's class, and throws if one is missing or of another
 * type. Unbind drops the stored target first and then nulls every field, so it succeeds only once
 * per binding.
 */
package com.mimeria.myxx.channel.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;

public class ChooseChannelViewHolder_ViewBinding implements Unbinder {
  private ChooseChannelViewHolder target;

  @UiThread
  public ChooseChannelViewHolder_ViewBinding(ChooseChannelViewHolder target, View source) {
    this.target = target;

    // The quoted field name appears in the exception thrown when the view is missing or has the
    // wrong type.
    target.llSectionChoose = Utils.findRequiredViewAsType(source, R.id.ll_section_choose, "field 'llSectionChoose'", LinearLayout.class);
    target.sectionPhoto = Utils.findRequiredViewAsType(source, R.id.section_photo, "field 'sectionPhoto'", SimpleDraweeView.class);
    target.tvSectionName = Utils.findRequiredViewAsType(source, R.id.tv_section_name, "field 'tvSectionName'", TextView.class);
    target.ivSectionChoose = Utils.findRequiredViewAsType(source, R.id.iv_section_choose, "field 'ivSectionChoose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseChannelViewHolder target = this.target;
    // A null target here means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSectionChoose = null;
    target.sectionPhoto = null;
    target.tvSectionName = null;
    target.ivSectionChoose = null;
  }
}
