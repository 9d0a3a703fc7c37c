/*
 * Header view that shows one "ap" and one "wx" payout account, each either as an account card or
 * as a bind prompt in its place. ButterKnife routes taps to click(). Bind prompts start the
 * matching bind helper, and cards select their account unless manage mode is on. Unbind taps on
 * the cards come back through onAccountSelected and go to the owner's AccountOperateListener as
 * onUnbindAccount. release() releases the AlipayBindHelper that is kept between binds.
 */
package com.mimeria.myxx.wallet.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.wallet.alipay.AlipayBindHelper;
import com.mimeria.myxx.wallet.wechat.WechatBindHelper;
import com.mimeria.myxx.wallet.model.AccountModel;
import com.mimeria.myxx.wallet.view.callback.AccountSelectListener;

public class AccountManagerHeadView extends LinearLayout implements AccountSelectListener {

    @BindView(R.id.account_wechat)
    UserAccountView mAccountWechatView;

    @BindView(R.id.bind_alipay)
    BindAccountView mBindAlipayView;

    @BindView(R.id.account_alipay)
    AliAccountView mAccountAliPayView;

    @BindView(R.id.bind_wechat)
    BindAccountView mBindWechatView;

    /**
     * Created on the first alipay bind and reused until release().
     */
    private AlipayBindHelper bindHelper;
    /**
     * Null means no "wx" account is shown. Only the wechat bind callback and removeAccount change
     * it.
     */
    private AccountModel wechatAccount;
    private AccountModel alipayAccount;
    /**
     * When true, taps on account cards do not select anything, and the unbind labels are shown.
     */
    private boolean manageMode;
    /**
     * Created lazily on the first bind of either kind and reused after that.
     */
    private LoadingDialog progressDialog;

    private AccountOperateListener operateListener;

    public AccountManagerHeadView(Context context) {
        this(context, null);
    }

    public AccountManagerHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_account_manager_head_view, this);
        // Binding must come before setUnbindClickListeners, which uses the bound card views.
        ButterKnife.bind(this);
        // Both cards report unbind taps back to this view through AccountSelectListener.
        setUnbindClickListeners();
    }

    private void setUnbindClickListeners() {
        mAccountAliPayView.setUnbindClickListener(this);
        mAccountWechatView.setUnbindClickListener(this);
    }

    public void setOnAccountOperateListener(AccountOperateListener listener) {
        this.operateListener = listener;
    }

    /**
     * Clears the selection only on cards whose account is present.
     */
    public void clearSelection() {
        if (wechatAccount != null) {
            mAccountWechatView.setAccountSelect(false);
        }
        if (alipayAccount != null) {
            mAccountAliPayView.setAccountSelect(false);
        }
    }

    public void setAliAccountSelected(boolean isSelected) {
        if (alipayAccount != null) {
            mAccountAliPayView.setAccountSelect(isSelected);
        }
    }

    public void setManageMode(boolean manageMode) {
        this.manageMode = manageMode;
        mAccountWechatView.setUnbindVisible(this.manageMode);
        mAccountAliPayView.setUnbindVisible(this.manageMode);
    }

    public boolean hasAccount() {
        return wechatAccount != null
                || alipayAccount != null;
    }

    /**
     * Null hides the card, shows the bind prompt and drops any selection. A non-null account swaps
     * the prompt for the card and fills the card from the model.
     */
    public void setAlipayAccount(AccountModel alipayAccount) {
        this.alipayAccount = alipayAccount;
        if (this.alipayAccount == null) {
            mAccountAliPayView.setVisibility(GONE);
            mBindAlipayView.setVisibility(VISIBLE);

            mAccountAliPayView.setAccountSelect(false);
        } else {
            mBindAlipayView.setVisibility(GONE);
            mAccountAliPayView.setVisibility(VISIBLE);
            mAccountAliPayView.bind(alipayAccount);
        }
    }

    /**
     * Called by the cards' unbind labels, so this arrival is passed on as onUnbindAccount, not as
     * a selection.
     */
    @Override
    public void onAccountSelected(AccountModel account) {
        if (operateListener != null) {
            operateListener.onUnbindAccount(account);
        }
    }

    /**
     * Each of the four views maps to one action. The click wiring is done by
     * AccountManagerHeadView_ViewBinding.
     */
    @OnClick({R.id.account_alipay, R.id.account_wechat, R.id.bind_alipay, R.id.bind_wechat})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.bind_alipay:
                bindAlipay();
                break;
            case R.id.bind_wechat:
                bindWechat();
                break;
            case R.id.account_alipay:
                selectAccount(alipayAccount);
                break;
            case R.id.account_wechat:
                selectAccount(wechatAccount);
                break;

        }
    }

    /**
     * Ignores null accounts and manage mode. An "ap" account selects the alipay card and clears
     * the wechat card, and "wx" does the reverse. Any other type changes no card but is still
     * reported to the listener.
     */
    private void selectAccount(AccountModel account) {
        if (account == null || manageMode) {
            return;
        }

        if ("ap".equals(account.accountType)) {
            mAccountWechatView.setAccountSelect(false);
            mAccountAliPayView.setAccountSelect(true);
        } else if ("wx".equals(account.accountType)) {
            mAccountAliPayView.setAccountSelect(false);
            mAccountWechatView.setAccountSelect(true);
        }

        if (operateListener != null) {
            operateListener.onAccountSelected(account);
        }
    }

    /**
     * The callback result is applied through setAlipayAccount. Only a non-null account shows the
     * success toast and calls onBindSuccess.
     */
    private void bindAlipay() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(getContext(), R.style.ProgressDialogNoFloatingTheme);
        }

        if (bindHelper == null) {
            bindHelper = new AlipayBindHelper();
        }

        // Casts the context, so this view must be hosted in an Activity.
        bindHelper.bind((Activity) getContext(), new AlipayBindHelper.AlipayBindCallback() {
            @Override
            public void onSuccess(AccountModel account) {
                setAlipayAccount(account);
                if (account != null) {
                    ToastUtil.showToastRes(getContext(), R.string.bind_alipay_success);
                    if (operateListener != null) {
                        operateListener.onBindSuccess();
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                ToastUtil.showToastRes(getContext(), R.string.bind_alipay_fail);
            }
        });
    }

    private void bindWechat() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(getContext(), R.style.ProgressDialogNoFloatingTheme);
        }
        // Both callback paths dismiss the dialog.
        ToastUtil.showDialog(progressDialog);

        WechatBindHelper bindHelper = new WechatBindHelper();
        bindHelper.bind(getContext(), new WechatBindHelper.WechatBindCallback() {
            @Override
            public void onSuccess(AccountModel account) {
                progressDialog.dismiss();
                // The stored account and the card contents are replaced first. Only a non-null
                // account then swaps the prompt for the card and notifies the owner.
                wechatAccount = account;
                mAccountWechatView.bind(wechatAccount);
                if (account != null) {
                    mBindWechatView.setVisibility(GONE);
                    mAccountWechatView.setVisibility(VISIBLE);
                    if (operateListener != null) {
                        operateListener.onBindSuccess();
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Matches by id against the alipay account first, then against the wechat account. An id that
     * matches neither leaves the view unchanged.
     */
    public void removeAccount(AccountModel account) {
        if (this.alipayAccount != null && this.alipayAccount.id == account.id) {
            this.alipayAccount = null;
            mAccountAliPayView.setAccountSelect(false);
            mAccountAliPayView.setVisibility(GONE);
            mBindAlipayView.setVisibility(VISIBLE);
        } else if (this.wechatAccount != null && this.wechatAccount.id == account.id) {
            this.wechatAccount = null;
            mAccountWechatView.setAccountSelect(false);
            mAccountWechatView.setVisibility(GONE);
            mBindWechatView.setVisibility(VISIBLE);
        }
    }

    /**
     * A second call does nothing until another alipay bind creates a new helper.
     */
    public void release() {
        if (bindHelper != null) {
            bindHelper.release();
            bindHelper = null;
        }
    }

    /**
     * Owner callbacks for three events: a card was selected, an unbind was requested, or a bind
     * produced an account.
     */
    public interface AccountOperateListener {
        void onAccountSelected(AccountModel account);

        void onUnbindAccount(AccountModel account);

        void onBindSuccess();
    }
}
