/*
 * Connects the chat-message holder's text view to its layout and later clears it. The constructor
 * looks up the view in the inflated row and stores it on the holder. unbind drops the target and
 * nulls the field, and a second unbind throws.
 */
package com.mimeria.myxx.live.binder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class LiveChatMessageViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private LiveChatMessageViewBinder.ViewHolder target;

  @UiThread
  public LiveChatMessageViewBinder$ViewHolder_ViewBinding(LiveChatMessageViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // Fails with an exception naming the field if the layout lacks this id or holds a view of
    // another type.
    target.tvChatMessage = Utils.findRequiredViewAsType(source, R.id.tv_chat_message, "field 'tvChatMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveChatMessageViewBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChatMessage = null;
  }
}
