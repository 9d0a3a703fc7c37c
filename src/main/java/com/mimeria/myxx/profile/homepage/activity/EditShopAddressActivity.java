/*
 * Lets the user edit a shop's address: the shop id and current address arrive as intent extras,
 * the field is prefilled, and onEditFinish sends the trimmed text to the server and hands it back
 * to the caller as the activity result under ARG_ADDRESS.
 */
package com.mimeria.myxx.profile.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.util.ApiResponseUtil;

public class EditShopAddressActivity extends ForegroundTrackingActivity implements TextWatcher {

    public static final String ARG_SHOP_ID = "shop_id";
    public static final String ARG_ADDRESS = "shop_address";



    private int shopId;
    private String address;

    private EditText addressEdit;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_shop_address);

        readIntent(getIntent());
        bindViews();
    }


    private void readIntent(Intent intent) {
        // Zero is both the default for an absent extra and the value treated as invalid; finish()
        // only schedules closing, so onCreate still goes on to bindViews.
        shopId = intent.getIntExtra(ARG_SHOP_ID, 0);
        if (shopId == 0) {
            finish();
        } else {
            address = intent.getStringExtra(ARG_ADDRESS);
        }
    }


    private void bindViews() {
        addressEdit = (EditText) findViewById(R.id.edit_shop_address);

        // The field is prefilled, and this activity registered as its watcher, only when an
        // address extra was given; otherwise it starts empty.
        if (address != null) {
            addressEdit.setText(address);
            addressEdit.addTextChangedListener(this);
        }
    }



    public void onEditFinish(View view) {
        // An empty trimmed string is not rejected here and is sent as is. Only the address
        // argument of updateShopProfile is filled. The result is set and the screen closed right
        // after the request is handed to applyDefaultCallback, so the caller receives the edited
        // text.
        address = addressEdit.getText().toString().trim();

        ApiResponseUtil.applyDefaultCallback(ApiClient.updateShopProfile(shopId,
                null, null, null, null, address, null));

        Intent intent = new Intent();
        intent.putExtra(ARG_ADDRESS, address);
        setResult(RESULT_OK, intent);
        finish();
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
