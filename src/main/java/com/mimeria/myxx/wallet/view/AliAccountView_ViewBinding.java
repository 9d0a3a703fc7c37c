/*
 * ButterKnife binding for AliAccountView. It looks up the name text, photo and unbind label, casts
 * each into the target's fields, and sends taps on the unbind label to target.click through a
 * debouncing listener. unbind() clears those fields and the label's listener, and throws
 * IllegalStateException if called a second time.
 */
package com.mimeria.myxx.wallet.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;

public class AliAccountView_ViewBinding implements Unbinder {
    private AliAccountView target;

    private View unbindView;

    @UiThread
    public AliAccountView_ViewBinding(final AliAccountView target, View source) {
        this.target = target;

        View view;
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mTvName'", TextView.class);
        target.mUserPhotoView = Utils.findRequiredViewAsType(source, R.id.iv_user_photo, "field 'mUserPhotoView'", SimpleDraweeView.class);
        view = Utils.findRequiredView(source, R.id.tv_unbind, "field 'mTvUnbind' and method 'click'");
        target.mTvUnbind = Utils.castView(view, R.id.tv_unbind, "field 'mTvUnbind'", TextView.class);
        unbindView = view;
        // Only the unbind label gets a click listener; the name and photo views are bound as
        // fields only.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AliAccountView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before clearing the fields makes any repeat call hit the guard.
        this.target = null;

        target.mTvName = null;
        target.mUserPhotoView = null;
        target.mTvUnbind = null;

        unbindView.setOnClickListener(null);
        unbindView = null;
    }
}
