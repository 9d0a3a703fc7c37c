/*
 * Withdrawal form. It loads the withdrawable balance and the saved account, lets the user pick
 * another account, type or fill in an amount, confirm it in a dialog and submit it, then opens the
 * success screen. selectedAccount is the shared state: it decides the account label, whether the
 * withdraw button is enabled and whether the amount field is capped. Amounts are parsed with
 * PriceConverter.parseFen and checked twice, by checkAmountValid before the dialog and against a
 * lower bound of 2000 when the dialog is confirmed. onCreate must bind views before initViews,
 * which attaches a watcher to the bound amount field.
 */
package com.mimeria.myxx.wallet.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mimeria.helper.AppContext;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.dialog.WithdrawConfirmDialog;
import com.mimeria.myxx.listener.SimpleTextWatcher;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.KeyboardUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.view.EditPreferenceView;
import com.mimeria.myxx.wallet.model.AccountModel;
import com.mimeria.myxx.wallet.model.WithdrawAccountModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 提现申请
 */
public class WalletWithdrawActivity extends ForegroundTrackingActivity implements EditPreferenceView.MaxValueInputFilter.OnOverflowListener {


    /**
     * Withdrawable amount from the account reply, used by fillAllAmount; it stays 0 until that
     * reply arrives.
     */
    private long availableBalance;
    private LoadingDialog loadingDialog;
    /**
     * Null until the server returns a valid account or the account picker returns one; the button,
     * fill and filter logic all branch on it.
     */
    private AccountModel selectedAccount;
    /**
     * Created the first time an "ap" account is shown and then kept, switched between capped and
     * uncapped as the account type changes.
     */
    private EditPreferenceView.MaxValueInputFilter amountFilter;
    private boolean isSeller;//是否是卖家

    @BindView(R.id.tv_choose_account) TextView mTvChooseAccount;
    @BindView(R.id.withdraw_amount) EditText mWithdrawAmountView;
    @BindView(R.id.withdraw_button) TextView mWithdrawButton;
    @BindView(R.id.withdrawable_amount) TextView mWithdrawableAmountView;
    /**
     * One handler serves four views and dispatches on the clicked id.
     */
    @OnClick({R.id.all_withdraw,R.id.withdraw_amount,R.id.withdraw_button,R.id.tv_choose_account})
    public void click(View view){
        switch (view.getId()){
            case R.id.tv_choose_account:
                ActivityNavigator.openBankAccountManager(this,selectedAccount);
                break;
            case R.id.withdraw_button:
                // The typed text is parsed into a long by PriceConverter.parseFen before any
                // checks.
                confirmWithdraw(PriceConverter.parseFen(mWithdrawAmountView.getText().toString()));
                break;
            case R.id.all_withdraw:
                fillAllAmount();
                break;
            case R.id.withdraw_amount:
                // A tap on an unfocusable amount field makes it focusable, focuses it and shows
                // the keyboard; a field that is already focusable handles the tap itself.
                if(!mWithdrawAmountView.isFocusable()){
                    mWithdrawAmountView.setFocusableInTouchMode(true);
                    mWithdrawAmountView.requestFocus();
                    KeyboardUtil.showKeyboard(mWithdrawAmountView);
                }
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wallet_withdraw);
        // Binding must come first, because initViews and the click handler use the bound fields.
        ButterKnife.bind(this);
        readIntent();
        initViews();
        loadAccount();
    }

    private void readIntent() {
        final Intent intent = getIntent();
        if (intent != null) {
            isSeller = intent.getBooleanExtra("is_seller", false);
        }
    }

    private void initViews() {
        mWithdrawAmountView.addTextChangedListener(
            new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // Enabled only when an account is chosen and the text is non-empty; clearing
                    // the field disables the button again.
                    mWithdrawButton.setEnabled(selectedAccount != null && s.length() > 0);
                }
            }
        );
        loadingDialog = new LoadingDialog(this, R.style.ProgressDialogNoFloatingTheme);
        // Both outcomes of loadAccount dismiss it.
        ToastUtil.showDialog(loadingDialog);
    }

    private void loadAccount() {
        ApiClient.getWithdrawAccount().enqueue(new Callback<ApiResponse<WithdrawAccountModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<WithdrawAccountModel>> call,
                                   Response<ApiResponse<WithdrawAccountModel>> response) {
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    showWithdrawInfo(response.body().getData());
                    ToastUtil.dismissDialog(loadingDialog);
                } else {
                    // A non-200 reply goes through onFailure with a null throwable, which only
                    // dismisses the dialog.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<WithdrawAccountModel>> call, Throwable t) {
                ToastUtil.dismissDialog(loadingDialog);
            }
        });
    }

    private void showWithdrawInfo(WithdrawAccountModel accountModel) {
        // The balance is stored even when the account is not valid, so fill-all still has a value
        // once an account is picked.
        availableBalance = accountModel.amount;
        mWithdrawableAmountView.setText(String.format("￥%s", PriceConverter.formatFenToYuan(accountModel.amount)));
        // Only a valid account in the reply replaces selectedAccount; otherwise it stays null and
        // the label asks the user to choose.
        if(accountModel.isValid()){
            selectedAccount = new AccountModel(accountModel.accountId,accountModel.accountName,accountModel.accountNumber,accountModel.accountType);
        }
        refreshAccountView();
    }
    private void refreshAccountView(){
        if(selectedAccount != null){
            mTvChooseAccount.setSelected(true);
            // "ap" accounts get the amount cap; every other type is labelled as a bank card.
            if("ap".equals(selectedAccount.accountType)){
                if(null == amountFilter){
                    // One filter is reused across account changes, so its overflow listener is set
                    // only once.
                    amountFilter = new EditPreferenceView.MaxValueInputFilter(50000L);
                    amountFilter.setOverflowListener(this);
                }
                amountFilter.setAllowExceed(false);
                // setFilters replaces any filters already on the field with this single one.
                mWithdrawAmountView.setFilters(new InputFilter[]{amountFilter});

                String accountName = selectedAccount.getAccountTypeName();
                // Shows the account name when present, otherwise the last four characters, e.g.
                // "1234" from "6222001234".
                if(!TextUtils.isEmpty(selectedAccount.name)){
                    mTvChooseAccount.setText(String.format("%s (账户名：%s)", accountName, selectedAccount.name));
                }else{
                    mTvChooseAccount.setText(String.format("%s (尾号：%s)", accountName, maskAccount(selectedAccount.bankAccount)));
                }
            }else{
                if(amountFilter != null){
                    // The filter stays installed on the field but lets any value through.
                    amountFilter.setAllowExceed(true);
                }
                mTvChooseAccount.setText(String.format("银行卡 (尾号：%s)", maskAccount(selectedAccount.bankAccount)));
            }
            String amountStr = mWithdrawAmountView.getText().toString();
            // Re-checks the button after an account change, because the text watcher reacts only
            // to text edits.
            mWithdrawButton.setEnabled(amountStr!=null&&amountStr.length()>0);
        }else{
            if(amountFilter != null){
                amountFilter.setAllowExceed(true);
            }
            mTvChooseAccount.setSelected(false);
            mTvChooseAccount.setText(getResources().getString(R.string.choose_account_tips));
            // Without an account the button is disabled whatever the text holds.
            mWithdrawButton.setEnabled(false);
        }
    }
    private String maskAccount(String account){
        // null becomes "", and strings of four or fewer characters come back unchanged.
        if(account == null) account = "";
        else {
            int len = account.length();
            if(len>4) account = account.substring(len - 4, len);
        }
        return account;
    }
    @Override
    public void onOverflow(long amount) {
        // The field is reset only for "ap" accounts; overflow is ignored for any other type.
        if(selectedAccount != null && "ap".equals(selectedAccount.accountType)) {
            mWithdrawAmountView.setText(String.valueOf(50000));
            // Moves the cursor to the end of the replaced text.
            mWithdrawAmountView.setSelection(mWithdrawAmountView.getText().toString().length());
            ToastUtil.showToastRes(AppContext.getInstance(),R.string.alipay_max_withdraw_tips);
        }
    }

    private void fillAllAmount() {
        if(selectedAccount == null ){
            ToastUtil.showToastRes(this, R.string.no_account_hint);
        } else {
            // When checkAmountValid returns false here, it has already shown the limit toast.
            if(!checkAmountValid(availableBalance)){
                mWithdrawAmountView.setText(String.valueOf(50000));
            }else{
                mWithdrawAmountView.setText(PriceConverter.formatFenToYuan(availableBalance));
            }
            mWithdrawAmountView.setSelection(mWithdrawAmountView.getText().toString().length());
            mWithdrawButton.setEnabled(true);
        }
    }
    private boolean checkAmountValid(long amount){
        boolean result = false;
        if(null != selectedAccount){
            // For an "ap" account the limit is 50000_00: 5000000 passes and 5000001 fails with a
            // toast. Other types pass any amount, and with no account the result is always false.
            if(selectedAccount!=null && "ap".equals(selectedAccount.accountType) && amount > 50000_00) {
                ToastUtil.showToastRes(AppContext.getInstance(),R.string.alipay_max_withdraw_tips);
            }else{
                result = true;
            }
        }
        return result;
    }
    private void confirmWithdraw(final long amount) {
        if(!checkAmountValid(amount)){
            return;
        }
        WithdrawConfirmDialog withdrawConfirmDialog = new WithdrawConfirmDialog(this);
        // The dialog gets a WithdrawAccountModel built from the chosen account and the amount, the
        // same shape submitWithdraw later hands to the success screen.
        withdrawConfirmDialog.bindAccount(new WithdrawAccountModel(selectedAccount.getAccountTypeName(),selectedAccount.accountType,selectedAccount.name,selectedAccount.bankAccount,amount));
        withdrawConfirmDialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    // Checked only on confirm: 1999 shows the minimum-amount toast and stays on
                    // the form, while 2000 is submitted.
                    if (amount < 2000) {
                        ToastUtil.showToastRes(WalletWithdrawActivity.this, R.string.withdraw_min_amount_tips);
                    } else {
                        submitWithdraw(amount);
                    }
                }
            }
        });
        ToastUtil.showDialog(withdrawConfirmDialog);
    }

    private void submitWithdraw(final long amount) {
        // The request carries only the account id and the amount.
        ApiClient.createWithdraw(selectedAccount.id,amount).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Only a 200 result opens the success screen; the onFailure toast runs only when
                // the call itself fails.
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    ActivityNavigator.openWithdrawSuccess(WalletWithdrawActivity.this,
                      new WithdrawAccountModel(selectedAccount.getAccountTypeName(),selectedAccount.accountType,selectedAccount.name,selectedAccount.bankAccount,amount),isSeller);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                ToastUtil.showToastText(getApplicationContext(),"提交提现申请失败");
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, and request codes other than 1206, are ignored.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1206:
                    // Replaces the selection with the picker's "account_info" parcelable, then
                    // redraws the label, the filter and the button state.
                    selectedAccount = data.getParcelableExtra("account_info");
                    refreshAccountView();
                    break;
                default:
                    break;
            }
        }
    }
}
