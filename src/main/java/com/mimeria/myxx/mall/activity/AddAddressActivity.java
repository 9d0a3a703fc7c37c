/*
 * Lets the user add or edit an address whose type comes from the launching Intent, then saves it
 * on the server. An optional "address_info" extra switches the screen into edit mode and prefills
 * the form. Each text change and each area-picker result runs updateConfirmButton, so confirm is
 * enabled only while name, phone, detail address and a locale are all present. onConfirmClick
 * sends a save request when adding and an update request when editing. On success the server's
 * copy is returned as the activity result. Pressing back compares the form with its starting state
 * in hasUnsavedChanges and asks before discarding any edits.
 */
package com.mimeria.myxx.mall.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.dialog.GeneralDialog;
import com.mimeria.myxx.mall.model.AddressListModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.view.EditPreferenceView;
import com.mimeria.myxx.view.PhoneNumberEditText;
import com.mimeria.myxx.view.PreferenceView;
import com.mimeria.myxx.view.TitleBar;

import javax.net.ssl.HttpsURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddAddressActivity extends ForegroundTrackingActivity implements TextWatcher {

    private TitleBar titleBar;
    private EditPreferenceView nameInput;
    private PhoneNumberEditText phoneInput;
    private PreferenceView areaItem;
    private EditPreferenceView addressInput;
    private TextView confirmButton;

    /**
     * Read from the "address_type" extra and passed to saveAddress as is; only "sd" and "rt"
     * choose a title.
     */
    private String addressType;
    /**
     * Null when adding. When set, the form edits this address, updates it by its id, and is
     * compared against it for unsaved changes.
     */
    private AddressListModel.AddressModel addressInfo;
    /**
     * 0 means no area is chosen yet: it keeps confirm disabled and counts as empty in
     * hasUnsavedChanges.
     */
    private int localeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address_layout);
        // Must come before loadIntent, which writes into the views found here.
        initViews();
        loadIntent(getIntent());
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        nameInput = (EditPreferenceView) findViewById(R.id.input_name);
        phoneInput = (PhoneNumberEditText) findViewById(R.id.input_phone);
        areaItem = (PreferenceView) findViewById(R.id.area_item_view);
        addressInput = (EditPreferenceView) findViewById(R.id.input_address);
        confirmButton = (TextView) findViewById(R.id.confirm);

        // All three watchers reach afterTextChanged, so typing in any of the fields recomputes the
        // confirm button state.
        nameInput.setInputTextWatcher(this);
        phoneInput.addTextChangedListener(this);
        addressInput.setInputTextWatcher(this);
    }

    private void loadIntent(Intent intent) {
        addressInfo = intent.getParcelableExtra("address_info");
        if (addressInfo != null) {
            nameInput.setSummary(addressInfo.receiverName);
            phoneInput.setText(addressInfo.receiverPhone);
            areaItem.setSummaryWithColor(addressInfo.localeName, R.color.gray_39);
            addressInput.setSummary(addressInfo.detailAddress);
            localeId = addressInfo.localeId;
            // Called explicitly because localeId is not text, and setting it fires no watcher.
            updateConfirmButton();
        }

        addressType = intent.getStringExtra("address_type");

        int titleRes = 0;
        // The caller must supply "address_type", because a switch on a null String throws
        // NullPointerException.
        switch (addressType) {
            case "sd":
                if (addressInfo != null) {
                    titleRes = R.string.edit_receive_address_title;
                } else {
                    titleRes = R.string.add_receive_address_title;
                }
                break;
            case "rt":
                if (addressInfo != null) {
                    titleRes = R.string.edit_return_address_title;
                } else {
                    titleRes = R.string.add_return_address_title;
                }
                break;
        }
        // titleRes stays 0 for any other type, and the layout's title is then left as it is.
        if (titleRes != 0) {
            titleBar.setTitleText(titleRes);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1201:
                    // A missing id falls back to 0, which disables confirm again.
                    localeId = data.getIntExtra("select_locale_id", 0);
                    areaItem.setSummaryWithColor(data.getStringExtra("select_locale_name"), R.color.gray_39);
                    updateConfirmButton();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With no edits, back behaves normally. Otherwise a dialog is shown, and only its positive
        // button closes the screen.
        if (hasUnsavedChanges()) {
            GeneralDialog dialog = new GeneralDialog(this);
            dialog.setTitleRes(R.string.exit_edit_address_dialog_title)
                    .setOnButtonClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                AddAddressActivity.this.finish();
                            }
                        }
                    });
            ToastUtil.showDialog(dialog);
        } else {
            super.onBackPressed();
        }
    }

    private boolean hasUnsavedChanges() {
        String name = nameInput.getSummary();
        String phone = phoneInput.getStandardPhoneNumber();
        String address = addressInput.getSummary();
        if (addressInfo == null) {
            // Adding: any non-empty field or any chosen locale counts as a change. Example:
            // everything empty and localeId 0 gives false, and one typed character gives true.
            return !(TextUtils.isEmpty(name) && TextUtils.isEmpty(phone)
                    && TextUtils.isEmpty(address) && localeId == 0);
        } else {
            // Editing: compares against the passed address. The phone value is the standardized
            // number, so input that getStandardPhoneNumber rejects (null) also differs from a
            // stored number.
            if (!TextUtils.equals(name, addressInfo.receiverName)
                    || !TextUtils.equals(phone, addressInfo.receiverPhone)
                    || !TextUtils.equals(address, addressInfo.detailAddress)
                    || localeId != addressInfo.localeId) {
                return true;
            }
        }
        return false;
    }


    public void onSelectAreaClick(View v) {
        ActivityNavigator.openSelectArea(this, localeId);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) {
        updateConfirmButton();
    }

    private void updateConfirmButton() {
        // Only checks that the phone text is non-empty; its format is validated later in
        // onConfirmClick.
        if (nameInput.getSummary().length() == 0
                || phoneInput.length() == 0
                || addressInput.getSummary().length() == 0
                || localeId == 0
                ) {
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setEnabled(true);
        }
    }

    public void onConfirmClick(final View v) {
        String phone = phoneInput.getStandardPhoneNumber();
        // A null standardized number means the input is not accepted as a phone number, so nothing
        // is sent.
        if (phone == null) {
            ToastUtil.showToastRes(this, R.string.login_error_phone_number_tip);
            return;
        }
        // Blocks repeated taps while the request runs. Only the failure path enables it again,
        // because success finishes the screen.
        v.setEnabled(false);

        String name = nameInput.getSummary();
        String address = addressInput.getSummary();

        Call<ApiResponse<AddressListModel.AddressModel>> call;
        if (addressInfo == null) {
            call = ApiClient.saveAddress(addressType, name, phone,localeId, address);
        } else {
            call = ApiClient.updateAddress(addressInfo.id, name, phone,localeId, address);
        }

        call.enqueue(new Callback<ApiResponse<AddressListModel.AddressModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<AddressListModel.AddressModel>> call
                    , Response<ApiResponse<AddressListModel.AddressModel>> response) {
                // Any checked code other than HTTP 200 goes to onFailure with a null Throwable,
                // which enables the button again.
                if (HttpsURLConnection.HTTP_OK == ApiResponseUtil.checkResponse(response)) {
                    returnResult(response.body().getData());
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<AddressListModel.AddressModel>> call, Throwable t) {
                v.setEnabled(true);
            }
        });
    }

    private void returnResult(AddressListModel.AddressModel data) {
        Intent intent = new Intent();
        // Returns the server's copy of the address, not the form values, so the caller gets fields
        // such as its id.
        intent.putExtra("address_info", data);
        setResult(RESULT_OK, intent);
        finish();
    }
}
