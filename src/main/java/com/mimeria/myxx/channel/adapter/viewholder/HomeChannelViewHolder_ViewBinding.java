/*
 * Looks up a HomeChannelViewHolder's photo view and three text views by id within the row, stores
 * them on the holder, and clears them on unbind. Each lookup throws if the id is missing or the
 * view's type differs, and a second unbind throws because the stored target is already null.
 */
package com.mimeria.myxx.channel.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.view.UserPhotoView;

public class HomeChannelViewHolder_ViewBinding implements Unbinder {
  private HomeChannelViewHolder target;

  @UiThread
  public HomeChannelViewHolder_ViewBinding(HomeChannelViewHolder target, View source) {
    this.target = target;

    // The view with this id must be a UserPhotoView or a subclass of it, or the lookup fails.
    target.selectionPhoto = Utils.findRequiredViewAsType(source, R.id.selection_photo, "field 'selectionPhoto'", UserPhotoView.class);
    target.tvSelectionName = Utils.findRequiredViewAsType(source, R.id.tv_selection_name, "field 'tvSelectionName'", TextView.class);
    target.tvSelectionTheme = Utils.findRequiredViewAsType(source, R.id.tv_selection_theme, "field 'tvSelectionTheme'", TextView.class);
    target.tvSelectionIncreaseDaily = Utils.findRequiredViewAsType(source, R.id.tv_selection_increase_daily, "field 'tvSelectionIncreaseDaily'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeChannelViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields is what makes a repeated call hit the check above.
    this.target = null;

    target.selectionPhoto = null;
    target.tvSelectionName = null;
    target.tvSelectionTheme = null;
    target.tvSelectionIncreaseDaily = null;
  }
}
