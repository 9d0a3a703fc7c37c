/*
 * Asks the user to confirm a withdrawal in a titleless dialog with a red confirm button.
 * bindAccount puts the account type, account number and amount into their format strings, with the
 * amount formatted by PriceConverter.formatFenToYuan. It writes to views found in inflateContent,
 * so those must exist before it is called.
 */
package com.mimeria.myxx.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.wallet.model.WithdrawAccountModel;

public class WithdrawConfirmDialog extends CustomDialog {
    private TextView accountNameView;
    private TextView accountNumberView;
    private TextView amountView;

    public WithdrawConfirmDialog(Context context) {
        super(context);

        hideTitle();

        setPositiveStyle(new CustomDialog.ButtonStyle(
                R.string.confirm,
                R.color.red_e6
        ));
    }

    /**
     * Reads the model once, so later changes to it appear only if bindAccount runs again. Each
     * value goes through its own format string, with the amount converted for display and the
     * other two used as given.
     */
    public void bindAccount(WithdrawAccountModel account) {
        Context context = getContext();
        accountNameView.setText(context.getString(
                R.string.confirm_withdraw_account_type,
                account.accountTypeName
        ));
        // The account number is the Alipay account or the card number, by account type.
        String number = account.accountNumber;
        accountNumberView.setText(context.getString(
                R.string.confirm_withdraw_account_number,
                number
        ));
        amountView.setText(context.getString(
                R.string.confirm_withdraw_amount,
                PriceConverter.formatFenToYuan(account.amount)
        ));
    }

    @Override
    protected void inflateContent(ViewGroup container) {
        View view = View.inflate(container.getContext(),
                R.layout.layout_withdraw_confirm_dialog, container);

        accountNameView = (TextView) view.findViewById(R.id.account_name);
        accountNumberView = (TextView) view.findViewById(R.id.account_card_number);
        amountView = (TextView) view.findViewById(R.id.withdraw_amount);
    }
}
