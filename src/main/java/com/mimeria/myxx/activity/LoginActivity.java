/*
 * Drives login by phone number plus SMS code or by WeChat authorisation, handing both to the
 * LoginManager singleton and reacting through its LoginListener callbacks. Phone edits enable the
 * get-code button, a 60-second CountDownTimer throttles code requests, and the code field enables
 * login. WeChat results come back as the local broadcast "weixin_request". Both the listener and
 * the receiver are registered in onCreate and removed in onDestroy. loginPhone and verifyCode are
 * set when a login starts and are read again in onLoginSuccess, where a null loginPhone marks a
 * WeChat login. The loading dialog is shown before each login call and dismissed by both result
 * callbacks.
 */
package com.mimeria.myxx.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mimeria.helper.NetworkUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.listener.SimpleTextWatcher;
import com.mimeria.myxx.model.UserInfo;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.WeixinUtil;
import com.mimeria.myxx.view.PhoneNumberEditText;

/**
 * Log in with a phone number and an SMS code, or with WeChat. A phone number logging in for the
 * first time goes on to SetupUserProfileActivity for a nickname and avatar. Closes on success.
 */
public class LoginActivity extends ForegroundTrackingActivity implements LoginManager.LoginListener,
        PhoneNumberEditText.PhoneNumberChangedListener {

    private PhoneNumberEditText phoneNumberEdit;
    private EditText verifyCodeEdit;
    private TextView getCodeButton;
    private TextView loginButton;
    private CountDownTimer countDownTimer;
    private LoadingDialog loadingDialog;
    private String loginPhone;
    private String verifyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
        // Paired with removeListener in onDestroy, so callbacks stop reaching this activity once
        // it is destroyed.
        LoginManager.getInstance().addListener(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(weixinReceiver, new IntentFilter("weixin_request"));
    }

    private void initViews() {
        // The optional "login_label" extra replaces the title; a null or empty value keeps the
        // layout's own text.
        String label = getIntent().getStringExtra("login_label");
        if (!TextUtils.isEmpty(label)) {
            ((TextView) findViewById(R.id.login_title)).setText(label);
        }
        phoneNumberEdit = (PhoneNumberEditText) findViewById(R.id.phone_number);
        verifyCodeEdit = (EditText) findViewById(R.id.verify_code);
        getCodeButton = (TextView) findViewById(R.id.get_verify_code);
        loginButton = (TextView) findViewById(R.id.login_button);
        phoneNumberEdit.setPhoneNubmberChangedListener(this);
        // Both buttons start disabled; onPhoneNumberChanged and the code watcher below are what
        // enable them.
        getCodeButton.setEnabled(false);
        loginButton.setEnabled(false);
        verifyCodeEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Login is enabled only for exactly 4 characters and a number that
                // getStandardPhoneNumber accepts; "123" or "12345" keeps it disabled.
                loginButton.setEnabled(s.length() == 4 && phoneNumberEdit.getStandardPhoneNumber() != null);
            }
        });
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(getString(R.string.logining_text));
        // Not cancelable, so the user cannot back out while a request is pending; only
        // onLoginSuccess or onLoginFailed dismiss it.
        loadingDialog.setCancelable(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginManager.getInstance().removeListener(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(weixinReceiver);
        // The timer is created only on the first get-code click, so it may still be null here.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void onClose(View view) {
        finish();
    }

    @Override
    public void onPhoneNumberChanged(String phoneNumber) {
        // A non-empty number enables the button and stops a running countdown, so a new code can
        // be asked for at once; an empty number only disables the button and leaves the countdown
        // running.
        getCodeButton.setEnabled(!phoneNumber.isEmpty());
        if (!phoneNumber.isEmpty() && countDownTimer != null) {
            countDownTimer.cancel();
            getCodeButton.setText(R.string.login_get_verify_code);
        }
    }

    public void onGetVerifyCodeClick(View view) {
        String standardNumber = phoneNumberEdit.getStandardPhoneNumber();
        // Shows a toast and stops, before any countdown starts, for a number the edit cannot
        // normalise or one whose first digit is not '1'.
        if (standardNumber == null || standardNumber.charAt(0) != '1') {
            ToastUtil.showToastRes(this, R.string.login_error_phone_number_tip);
            return;
        }
        verifyCodeEdit.requestFocus();
        getCodeButton.setEnabled(false);
        // Sets the label to 60 at once, so the button reads correctly before the timer's first
        // tick.
        getCodeButton.setText(getString(R.string.login_wait_for_verify_code, 60L));
        // The timer is built once and reused; a later start() restarts the same countdown of 60
        // 000 ms in 1000 ms ticks.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 59 400 ms left shows 59.
                    getCodeButton.setText(getString(R.string.login_wait_for_verify_code, millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    getCodeButton.setEnabled(true);
                    getCodeButton.setText(R.string.login_get_verify_code);
                }
            };
        }
        countDownTimer.start();
        // The request is sent after the countdown has started; its result is not observed on this
        // screen.
        LoginManager.getInstance().requestVerifyCode(standardNumber);
    }

    public void onLoginClick(View view) {
        // Without a network no fields are read and no dialog is shown.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(this, R.string.network_error);
            return;
        }
        // Kept in fields because onLoginSuccess passes them on to profile setup after the
        // asynchronous login returns.
        loginPhone = phoneNumberEdit.getStandardPhoneNumber();
        verifyCode = verifyCodeEdit.getText().toString();
        if (loginPhone == null) {
            ToastUtil.showToastRes(this, R.string.login_error_phone_number_tip);
            return;
        }
        // Shown before the call so that a fast callback dismisses a dialog that is already
        // showing.
        ToastUtil.showDialog(loadingDialog);
        LoginManager.getInstance().login(loginPhone, verifyCode);
    }

    public void onWeixinLoginClick(View view) {
        // Clearing loginPhone marks a WeChat login, so onLoginSuccess never routes it to profile
        // setup.
        loginPhone = null;
        WeixinUtil.sendAuthRequest(this);
    }

    /**
     * WXEntryActivity hands the authorisation code on as the local broadcast "weixin_request".
     */
    private final BroadcastReceiver weixinReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String code = intent.getStringExtra("weixin_code");
            // Only a successful request with a non-null code starts a login; any other broadcast
            // does nothing.
            if (intent.getBooleanExtra("weixin_request_success", false) && code != null) {
                ToastUtil.showDialog(loadingDialog);
                LoginManager.getInstance().loginWithWeChat(code);
            }
        }
    };

    @Override
    public void onLoginSuccess() {
        ToastUtil.dismissDialog(loadingDialog);
        UserInfo userInfo = AppPreferences.getUserInfo();
        // Profile setup opens only for a phone login whose stored user info is flagged as new;
        // finish() runs in every case.
        if (loginPhone != null && userInfo != null && userInfo.isNewUser) {
            Intent intent = new Intent(this, SetupUserProfileActivity.class);
            intent.putExtra("login_phone", loginPhone);
            intent.putExtra("login_verify_code", verifyCode);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onLoginFailed(int resultCode) {
        // resultCode is not read; the only effect is to dismiss the dialog so the user can try
        // again.
        ToastUtil.dismissDialog(loadingDialog);
    }

    /**
     * A logout has no effect on this screen.
     */
    @Override
    public void onLogout() {
    }
}
