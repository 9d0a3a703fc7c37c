/*
 * Card view showing one account's name and masked account number. Its unbind label reports the
 * bound account to the owner's AccountSelectListener. setAccountSelect marks the card and its
 * direct children selected so the selector background reflects the choice. setUnbindVisible shows
 * or hides the unbind label for manage mode.
 */
package com.mimeria.myxx.wallet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mimeria.helper.StringUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.wallet.model.AccountModel;
import com.mimeria.myxx.wallet.view.callback.AccountSelectListener;

public class UserAccountView extends RelativeLayout {
    @BindView(R.id.tv_name)
    TextView mTvName;

    @BindView(R.id.tv_account)
    TextView mTvAccount;

    @BindView(R.id.tv_unbind)
    TextView mTvUnbind;

    private AccountSelectListener unbindListener;
    private AccountModel account;

    public UserAccountView(Context context) {
        this(context, null);
    }

    public UserAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_user_account, this);
        setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_user_account_bg));
        ButterKnife.bind(this);
    }

    public void setUnbindClickListener(AccountSelectListener listener) {
        this.unbindListener = listener;
    }

    /**
     * The account must not be null, because its name and bankAccount are read at once.
     */
    public void bind(AccountModel account) {
        this.account = account;
        mTvName.setText(account.name);
        mTvAccount.setText(StringUtil.maskAccount(this.account.bankAccount));
    }

    @OnClick({R.id.tv_unbind})
    public void click(View view) {
        switch (view.getId()) {

            case R.id.tv_unbind:
                if (unbindListener != null) {
                    // Reports the account from the last bind, or null if bind has not been called.
                    unbindListener.onAccountSelected(account);
                }
                break;

        }
    }

    public void setAccountSelect(boolean select) {
        setSelected(select);
        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            getChildAt(i).setSelected(select);
        }
    }

    public void setUnbindVisible(boolean visible) {
        mTvUnbind.setVisibility(visible ? VISIBLE : GONE);
    }
}
