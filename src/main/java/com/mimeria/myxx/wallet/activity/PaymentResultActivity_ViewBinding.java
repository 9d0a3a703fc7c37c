/*
 * Finds the three annotated views of PaymentResultActivity in the inflated layout and stores them
 * in its fields. unbind clears those fields and the target, and calling it a second time throws
 * IllegalStateException.
 */
package com.mimeria.myxx.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class PaymentResultActivity_ViewBinding implements Unbinder {
    private PaymentResultActivity target;

    @UiThread
    public PaymentResultActivity_ViewBinding(PaymentResultActivity target, View source) {
        this.target = target;

        // Each lookup fails with a message naming the field when the view is missing or has the
        // wrong type.
        target.mTvPayResultDesc = Utils.findRequiredViewAsType(source, R.id.tv_pay_result_desc, "field 'mTvPayResultDesc'", TextView.class);
        target.mIvResultImage = Utils.findRequiredViewAsType(source, R.id.iv_result_image, "field 'mIvResultImage'", ImageView.class);
        target.mTvPaySuccessTip = Utils.findRequiredViewAsType(source, R.id.tv_pay_success_tip, "field 'mTvPaySuccessTip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PaymentResultActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvPayResultDesc = null;
        target.mIvResultImage = null;
        target.mTvPaySuccessTip = null;
    }
}
