/*
 * Connects PaymentActivity's annotated fields and its click handler to the inflated layout. The
 * constructor looks up each required view by id, casts it into the activity's fields, and sends
 * taps on the five clickable views to the activity's click method through ButterKnife's debouncing
 * listeners. It keeps each clickable view so unbind can detach its listener. unbind undoes all of
 * this and works only once.
 */
package com.mimeria.myxx.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;

public class PaymentActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, and that null is how a second unbind call is detected.
     */
    private PaymentActivity target;
    private View viewRlPayLimit;
    private View viewRlCheckWeChat;
    private View viewRlCheckAlipay;
    private View viewRlCheckWallet;
    private View viewPaymentConfirm;

    @UiThread
    public PaymentActivity_ViewBinding(final PaymentActivity target, View source) {
        this.target = target;

        View view;
        // A missing view or a view of the wrong type makes this lookup fail with a message that
        // names the field.
        target.mCbPayWallet = Utils.findRequiredViewAsType(source, R.id.cb_pay_wallet, "field 'mCbPayWallet'", CheckBox.class);
        target.mCbWeChatPay = Utils.findRequiredViewAsType(source, R.id.cb_wechat_pay, "field 'mCbWeChatPay'", CheckBox.class);
        target.mCbAliPay = Utils.findRequiredViewAsType(source, R.id.cb_alipay, "field 'mCbAliPay'", CheckBox.class);
        target.mTvPayHugeDesc = Utils.findRequiredViewAsType(source, R.id.tv_pay_huge_desc, "field 'mTvPayHugeDesc'", TextView.class);
        // rl_pay_limit is both a field and a click target, so it is found once and then cast for
        // the field.
        view = Utils.findRequiredView(source, R.id.rl_pay_limit, "field 'mRlPayLimit' and method 'click'");
        target.mRlPayLimit = Utils.castView(view, R.id.rl_pay_limit, "field 'mRlPayLimit'", RelativeLayout.class);
        viewRlPayLimit = view;
        // The debouncing listener ignores a tap that comes before the previous tap has been
        // handled, which limits double submits on top of the activity's payable flag.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_check_weChat, "method 'click'");
        viewRlCheckWeChat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_check_alipay, "method 'click'");
        viewRlCheckAlipay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_check_wallet, "method 'click'");
        viewRlCheckWallet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.payment_confirm, "method 'click'");
        viewPaymentConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PaymentActivity target = this.target;
        // A second call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCbPayWallet = null;
        target.mCbWeChatPay = null;
        target.mCbAliPay = null;
        target.mTvPayHugeDesc = null;
        target.mRlPayLimit = null;

        // Detaching the listeners drops the views' references to the activity through the
        // anonymous listeners.
        viewRlPayLimit.setOnClickListener(null);
        viewRlPayLimit = null;
        viewRlCheckWeChat.setOnClickListener(null);
        viewRlCheckWeChat = null;
        viewRlCheckAlipay.setOnClickListener(null);
        viewRlCheckAlipay = null;
        viewRlCheckWallet.setOnClickListener(null);
        viewRlCheckWallet = null;
        viewPaymentConfirm.setOnClickListener(null);
        viewPaymentConfirm = null;
    }
}
