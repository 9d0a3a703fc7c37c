/*
 * Fills BlackUserDialog's four bound view fields by looking up their ids in the given source view,
 * and clears them again on unbind. ButterKnife.bind(dialog, view) finds this class by the target's
 * name and calls the constructor. unbind may run only once: the target reference is nulled first,
 * so a second call throws.
 */
package com.mimeria.myxx.live.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;

public class BlackUserDialog_ViewBinding implements Unbinder {
    private BlackUserDialog target;

    @UiThread
    public BlackUserDialog_ViewBinding(BlackUserDialog target, View source) {
        this.target = target;

        // Each description string names the field in the error raised when its id is missing from
        // source.
        target.mMask = Utils.findRequiredView(source, R.id.mask, "field 'mMask'");
        target.mUserAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'mUserAvatar'", SimpleDraweeView.class);
        target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
        target.mRemoveButton = Utils.findRequiredViewAsType(source, R.id.remove_button, "field 'mRemoveButton'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BlackUserDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMask = null;
        target.mUserAvatar = null;
        target.mUserName = null;
        target.mRemoveButton = null;
    }
}
