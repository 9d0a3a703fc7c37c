/*
 * Looks up the progress bar by id in the source view, stores it in the dialog's mProgressBar
 * field, and clears that field on unbind. Unbinding twice throws, because the target is nulled on
 * the first call.
 */
package com.mimeria.myxx.live.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class BlacklistListDialog_ViewBinding implements Unbinder {
    private BlacklistListDialog target;

    @UiThread
    public BlacklistListDialog_ViewBinding(BlacklistListDialog target, View source) {
        this.target = target;

        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BlacklistListDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProgressBar = null;
    }
}
