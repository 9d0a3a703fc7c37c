// Stand-in for the Ping++ SDK's payment screen (com.pingplusplus.android.PaymentActivity). No
// payment channel can be reached here, so it collects nothing: it returns at once with
// pay_result "cancel" (or "fail" when no charge was given), never "success".
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {

    static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String charge = getIntent().getStringExtra(EXTRA_CHARGE);
        Intent data = new Intent();
        data.putExtra("pay_result", charge == null || charge.isEmpty() ? "fail" : "cancel");
        data.putExtra("error_msg", "payment unavailable");
        setResult(RESULT_CANCELED, data);
        finish();
    }
}
