/*
 * Lets the user create a bank account, or edit one passed in under "account_info", and hands the
 * saved account back as the activity result. onCreate binds the views and their text watchers
 * first, and then loadAccount fills the shared AccountModel. From then on, each watcher writes
 * edits into that model and enables the confirm button only while isValid holds. onConfirmClick
 * sends an update call for an account with a positive id and a bind call otherwise. A successful
 * response is returned to the caller and the screen finishes.
 */
package com.mimeria.myxx.wallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.listener.SimpleTextWatcher;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.view.TitleBar;
import com.mimeria.myxx.wallet.model.AccountModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddBankAccountActivity extends ForegroundTrackingActivity {
    private TitleBar titleBar;
    private EditText accountNameEdit;
    private EditText cardNumberEdit;
    private TextView confirmButton;
    private AccountModel account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_account);
        bindViews();
        loadAccount();
    }

    private void loadAccount() {
        Intent intent = getIntent();
        if (intent != null) {
            account = intent.getParcelableExtra("account_info");
            // A missing extra means create mode. A fresh model is used, and the button stays
            // disabled until a watcher finds the entry valid.
            if (account == null) {
                account = new AccountModel();
                confirmButton.setEnabled(false);
            } else {
                titleBar.setTitleText(R.string.edit_account);
                accountNameEdit.setText(account.name);
                // Puts the cursor after the prefilled name, so typing continues at the end of the
                // name.
                accountNameEdit.setSelection(account.name.length());
                cardNumberEdit.setText(account.bankAccount);
                // The setText calls above already ran the watchers against the assigned model.
                // This line then enables the button unconditionally for an existing account.
                confirmButton.setEnabled(true);
            }
        }
    }

    private void bindViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        accountNameEdit = (EditText) findViewById(R.id.account_name);
        cardNumberEdit = (EditText) findViewById(R.id.account_card_number);
        confirmButton = (TextView) findViewById(R.id.confirm_button);
        // The watchers write into the account field, so it must be assigned before any text
        // changes. In edit mode, the setText calls in loadAccount come after that assignment.
        accountNameEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                account.name = s.toString();
                confirmButton.setEnabled(account.isValid());
            }
        });
        cardNumberEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                account.bankAccount = s.toString();
                confirmButton.setEnabled(account.isValid());
            }
        });
    }

    public void onConfirmClick(View view) {
        // An id above zero means an existing account, which is updated and keeps its isDefault
        // flag. An id of 0 or less binds a new account with the fixed type "bk".
        int accountId = account.id;
        Call<ApiResponse<AccountModel>> call;
        if (accountId > 0) {
            call = ApiClient.updateAccount(accountId, account.name, account.bankAccount, account.isDefault);
        } else {
            call = ApiClient.bindWithdrawAccount("bk", account.name, account.bankAccount);
        }
        call.enqueue(new Callback<ApiResponse<AccountModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<AccountModel>> call, Response<ApiResponse<AccountModel>> response) {
                // Only a 200 from checkResponse counts as success. Any other code goes through
                // onFailure, so the user sees the same toast and the button is re-enabled for a
                // retry.
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    returnResult(response.body().getData());
                } else {
                    onFailure(call, null);
                }

            }

            @Override
            public void onFailure(Call<ApiResponse<AccountModel>> call, Throwable t) {
                ToastUtil.showToastText(AddBankAccountActivity.this, "添加账号失败");
                confirmButton.setEnabled(true);
            }
        });
        // Disabling after enqueue blocks a second submission while the call is in flight. Retrofit
        // delivers the callback later on the main thread, so this line runs first. Both failure
        // paths turn the button back on.
        confirmButton.setEnabled(false);
    }

    private void returnResult(AccountModel result) {
        // The result uses the same "account_info" key this screen reads, so a caller can pass it
        // straight back in for editing.
        Intent intent = new Intent();
        intent.putExtra("account_info", result);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
