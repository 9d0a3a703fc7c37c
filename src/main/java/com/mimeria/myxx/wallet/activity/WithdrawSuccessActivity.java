/*
 * Confirmation screen for a submitted withdrawal. It shows the account type, the account and the
 * amount carried in the intent's WithdrawAccountModel. Both back and the confirm button open the
 * wallet with isSeller and true instead of returning to the form. onCreate finds the views and
 * reads the intent before showInfo uses both.
 */
package com.mimeria.myxx.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mimeria.helper.StringUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.wallet.model.WithdrawAccountModel;

public class WithdrawSuccessActivity extends ForegroundTrackingActivity {

    private TextView accountTypeText;
    private TextView accountNumberText;
    private TextView amountText;

    private WithdrawAccountModel withdrawAccount;
    private boolean isSeller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_withdraw_success);
        initViews();
        readIntent();
        showInfo();
    }

    /**
     * super is not called, so back opens the wallet instead of just finishing this screen.
     */
    @Override
    public void onBackPressed() {
        ActivityNavigator.openWallet(this, isSeller, true);
    }

    private void initViews() {
        accountTypeText = (TextView)findViewById(R.id.account_type_name);
        accountNumberText = (TextView)findViewById(R.id.account_card_number);
        amountText = (TextView)findViewById(R.id.withdraw_amount);
    }

    private void readIntent() {
        final Intent intent = getIntent();
        if (intent != null) {
            withdrawAccount = intent.getParcelableExtra("withdraw_account_info");
            isSeller = intent.getBooleanExtra("is_seller", false);
        }
    }

    private void showInfo() {
        // Without a "withdraw_account_info" extra, the labels keep their layout text.
        if (withdrawAccount != null) {
            accountTypeText.setText(String.format("账户类型: %s", withdrawAccount.accountTypeName));
            String account;
            // "ap" accounts show the name, or the full number when the name is empty; other types
            // show the number through StringUtil.maskAccount.
            if("ap".equals(withdrawAccount.accountType)){
                account = !TextUtils.isEmpty(withdrawAccount.accountName)? withdrawAccount.accountName : withdrawAccount.accountNumber;
            }else{
                account = StringUtil.maskAccount(withdrawAccount.accountNumber);
            }
            accountNumberText.setText(String.format("提现账号: %s", account));
            // The yuan amount is placed into R.string.rmb_text first, then into the label.
            amountText.setText(String.format("提现金额: %s",
                    getString(R.string.rmb_text, PriceConverter.formatFenToYuan(withdrawAccount.amount))));
        }
    }

    public void onGetItClick(View view) {
        // Takes the same route to the wallet as the back press.
        onBackPressed();
    }
}
