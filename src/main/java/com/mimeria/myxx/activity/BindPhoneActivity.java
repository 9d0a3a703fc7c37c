/*
 * Binds a phone number to the account using an SMS code. Requesting a code disables the button for
 * a 60-second countdown. The code is typed by the user or filled in by an SMS receiver. Once the
 * code field reaches four characters, a bind request is sent, and on success a local broadcast
 * carries the number before the screen closes. The receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.mimeria.myxx.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mimeria.helper.AppContext;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.view.PhoneNumberEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 绑定手机号
 */
public class BindPhoneActivity extends ForegroundTrackingActivity implements TextWatcher, PhoneNumberEditText.PhoneNumberChangedListener {

    private PhoneNumberEditText phoneNumberEdit;
    private EditText verifyCodeEdit;
    private TextView getCodeButton,hintView;
    /**
     * Created lazily on the first request and reused for later requests.
     */
    private CountDownTimer countDownTimer;
    private LoadingDialog loadingDialog;
    /**
     * Registered in onCreate and unregistered in onDestroy. These two calls must stay paired.
     */
    private SmsReceiver smsReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_layout);
        initViews();
        initHintText();
        registerSmsReceiver();
    }
    private void initViews(){
        hintView = (TextView)findViewById(R.id.bind_phont_hint);
        phoneNumberEdit = (PhoneNumberEditText) findViewById(R.id.phone_number);
        verifyCodeEdit = (EditText) findViewById(R.id.verify_code);
        getCodeButton = (TextView) findViewById(R.id.get_verify_code);
        phoneNumberEdit.setPhoneNubmberChangedListener(this);
        verifyCodeEdit.addTextChangedListener(this);
        getCodeButton.setText(R.string.login_get_verify_code);
        getCodeButton.setTextColor(getResources().getColor(R.color.blue_6d));
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(getString(R.string.binding_text));
        // Not cancelable, so the dialog stays up until the bind callback dismisses it.
        loadingDialog.setCancelable(false);
    }
    private void initHintText(){
        // An optional hint replaces the layout's text. A null or empty value keeps the default.
        String hintText = getIntent().getStringExtra("bind_phone_hint");
        if(!TextUtils.isEmpty(hintText)){
            hintView.setText(hintText);
        }
    }
    private void registerSmsReceiver(){
        smsReceiver = new SmsReceiver();
        IntentFilter smsReceiverFilter = new IntentFilter();
        smsReceiverFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Registered with the highest priority this filter allows.
        smsReceiverFilter.setPriority(Integer.MAX_VALUE);
        this.registerReceiver(smsReceiver, smsReceiverFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerSmsReceiver so the receiver does not outlive the activity.
        unregisterReceiver(smsReceiver);
    }
    public void onClose(View view) {
        finish();
    }

    @Override
    public void onPhoneNumberChanged(String phoneNumber) {
        // An empty number disables the button. Any non-empty change re-enables it, restores the
        // label and cancels a running countdown, so a code can be requested for the new number.
        if(phoneNumber.isEmpty()){
            getCodeButton.setEnabled(false);
        }else{
            getCodeButton.setEnabled(true);
            getCodeButton.setText(R.string.login_get_verify_code);
            if(countDownTimer!=null){
                countDownTimer.cancel();
            }
        }
    }


    public void onGetVerifyCodeClick(View view) {
        if(getCodeButton.isEnabled()){
            String standardNumber = phoneNumberEdit.getStandardPhoneNumber();
            // Rejects a missing number or one whose first digit is not 1 or 2.
            if (standardNumber == null || (standardNumber.charAt(0) != '1' && standardNumber.charAt(0) != '2')) {
                ToastUtil.showToastRes(this, R.string.login_error_phone_number_tip);
                return;
            }
            verifyCodeEdit.requestFocus();
            getCodeButton.setEnabled(false);
            // The 60 in the label matches the timer's 60 * 1000 ms duration.
            getCodeButton.setText(getString(R.string.login_wait_for_verify_code, 60L));
            getCodeButton.setTextColor(getResources().getColor(R.color.gray_b3));
            if(countDownTimer==null){
                createCountDownTimer();
            }
            // start restarts the shared timer from the full 60 seconds.
            countDownTimer.start();
            LoginManager.getInstance().requestVerifyCode(standardNumber);
        }
    }
    private void createCountDownTimer(){
        // Counts down 60 seconds in one-second ticks. Integer division shows whole seconds, so
        // 59500 ms displays as 59.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeButton.setText(BindPhoneActivity.this.getString(R.string.login_wait_for_verify_code,millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                getCodeButton.setEnabled(true);
                getCodeButton.setText(R.string.login_get_verify_code);
                getCodeButton.setTextColor(getResources().getColor(R.color.blue_6d));
            }
        };
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires whenever a change leaves exactly four characters. That includes typing the fourth
        // digit, deleting from five down to four, and the SMS auto-fill.
        if (s.length() == 4){
            String standardNumber = phoneNumberEdit.getStandardPhoneNumber();
            if (standardNumber != null) {
                bindPhone(standardNumber, s.toString());
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
    private void bindPhone(final String phoneNumber,String code) {
        ToastUtil.showDialog(loadingDialog);
        ApiClient.bindPhone(phoneNumber,code).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Dismissed before the status check, so the dialog closes on every response.
                ToastUtil.dismissDialog(loadingDialog);
                if(200 == ApiResponseUtil.checkResponse(response)) {
                    // Success notifies listeners of the new number through a local broadcast.
                    // Other statuses leave the screen open.
                    Intent intent = new Intent("action_bind_phone_number");
                    intent.putExtra("phone_number", phoneNumber);
                    LocalBroadcastManager.getInstance(AppContext.getInstance()).sendBroadcast(intent);
                    finish();
                }
            }
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                ToastUtil.dismissDialog(loadingDialog);
                ToastUtil.showToastRes(BindPhoneActivity.this, R.string.bind_phone_failed_toast);
            }
        });

    }
    private class SmsReceiver extends BroadcastReceiver {

        /**
         * The greedy prefix makes the group capture the last four consecutive digits in a line.
         * For example, "code 123456" yields "3456".
         */
        public final Pattern codePattern = Pattern.compile(".*(\\d{4}).*");

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            // The "pdus" extra holds the raw message parts, and each part is decoded separately.
            Object[] packets = (Object[]) bundle.get("pdus");
            for (Object packet : packets) {
                SmsMessage message = SmsMessage.createFromPdu((byte[]) packet);
                if (message != null) {
                    String content = message.getMessageBody();
                    // Only message bodies containing a full-width opening bracket followed by the
                    // app name are parsed.
                    if(content != null && content.contains("【"+context.getString(R.string.app_name))){
                        Matcher matcher = codePattern.matcher(content);
                        if (matcher.find()) {
                            String code = matcher.group(1);
                            // Setting the text fires onTextChanged, so a four-digit code
                            // immediately triggers bindPhone.
                            verifyCodeEdit.setText(code);
                        }
                    }
                }
            }
        }
    }
}
