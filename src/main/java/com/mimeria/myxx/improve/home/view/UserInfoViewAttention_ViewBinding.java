/*
 * Binds the three views of UserInfoViewAttention by id from a source view and clears them again on
 * unbind. Each lookup is required, so a missing id or a view of the wrong type fails while binding
 * instead of leaving a null field.
 */
package com.mimeria.myxx.improve.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.view.UserPhotoView;

public class UserInfoViewAttention_ViewBinding implements Unbinder {
    private UserInfoViewAttention target;

    @UiThread
    public UserInfoViewAttention_ViewBinding(UserInfoViewAttention target, View source) {
        this.target = target;

        // The quoted field name is used only in the error message when the view is missing or has
        // another type.
        target.mUserPhoto = Utils.findRequiredViewAsType(source, R.id.user_photo, "field 'mUserPhoto'", UserPhotoView.class);
        target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
        target.mTvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'mTvFollow'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying to a local and nulling the field first makes a second unbind throw instead of
        // silently clearing again.
        UserInfoViewAttention target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mUserPhoto = null;
        target.mTvUserName = null;
        target.mTvFollow = null;
    }
}
