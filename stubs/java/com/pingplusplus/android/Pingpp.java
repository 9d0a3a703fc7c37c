// Stand-in for the Ping++ payment SDK (com.pingplusplus.android.Pingpp), which no registry serves.
// Payment is a billing service that can't be had here: createPayment opens the stand-in
// PaymentActivity, which answers unpaid ("cancel") through the caller's onActivityResult.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {

    public static final int REQUEST_CODE_PAYMENT = 0xEF2;

    public static void createPayment(Activity activity, String charge) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PaymentActivity.EXTRA_CHARGE, charge);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
