/*
 * Lets the user edit a shop's phone number in the same way as the address editor: shop id and
 * current phone come in as intent extras, the PhoneNumberEditText is prefilled, and onEditFinish
 * checks the number, sends it to the server and returns it as the activity result under ARG_PHONE.
 * A zero or absent shop id closes the screen.
 */
package com.mimeria.myxx.profile.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.view.PhoneNumberEditText;

public class EditShopPhoneActivity extends ForegroundTrackingActivity implements TextWatcher {

    public static final String ARG_SHOP_ID = "shop_id";
    public static final String ARG_PHONE = "shop_phone";



    private int shopId;
    private String phone;

    private PhoneNumberEditText phoneEdit;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_shop_phone);

        readIntent(getIntent());
        bindViews();
    }


    private void readIntent(Intent intent) {
        shopId = intent.getIntExtra(ARG_SHOP_ID, 0);
        if (shopId == 0) {
            finish();
        } else {
            phone = intent.getStringExtra(ARG_PHONE);
        }
    }


    private void bindViews() {
        phoneEdit = (PhoneNumberEditText) findViewById(R.id.edit_shop_phone);

        if (phone != null) {
            phoneEdit.setText(phone);
            phoneEdit.addTextChangedListener(this);
        }
    }



    public void onEditFinish(View view) {
        // The number is read through getStandardPhoneNumber rather than as raw text; a null or
        // empty result counts as invalid, shows a hint toast and keeps the screen open for another
        // try.
        phone = phoneEdit.getStandardPhoneNumber();

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToastRes(this, R.string.invalid_shop_phone_hint);
        } else {
            // Only the last argument of updateShopProfile carries the phone, the others are null,
            // and the caller gets back the same value that was sent.
            ApiResponseUtil.applyDefaultCallback(ApiClient.updateShopProfile(shopId,
                    null, null, null, null, null, phone));

            Intent intent = new Intent();
            intent.putExtra(ARG_PHONE, phone);
            setResult(RESULT_OK, intent);
            finish();
        }
    }






    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
