/*
 * Assigns the name label, checkbox and container fields of a BoolAttrItemView by looking up their
 * ids in a source view. Each lookup fails with an exception if the view is missing or has the
 * wrong type. unbind() nulls those same fields and can run only once, because it clears its own
 * target reference.
 */
package com.mimeria.myxx.mall.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class BoolAttrItemView_ViewBinding implements Unbinder {
    private BoolAttrItemView target;

    @UiThread
    public BoolAttrItemView_ViewBinding(BoolAttrItemView target, View source) {
        this.target = target;

        // The quoted field name is used only in the exception message when the lookup fails.
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'mCheckBox'", CheckBox.class);
        target.mLlBool = Utils.findRequiredViewAsType(source, R.id.ll_bool, "field 'mLlBool'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BoolAttrItemView target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvName = null;
        target.mCheckBox = null;
        target.mLlBool = null;
    }
}
