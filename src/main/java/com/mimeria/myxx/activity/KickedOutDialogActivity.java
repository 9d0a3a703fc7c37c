package com.mimeria.myxx.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.util.ActivityNavigator;

/**
 * Shown when a push says that this account signed in on another device (user_kicked_out). The
 * session has already ended; the only button leads to the login.
 */
public class KickedOutDialogActivity extends BaseDialogActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE); // the dialog shows its own title
        super.onCreate(savedInstanceState);
        setDialogTitle(R.string.kicked_out_title);
        TextView message = new TextView(this);
        int padding = DensityUtil.dpToPx(20);
        message.setPadding(padding, padding / 2, padding, padding);
        message.setText(R.string.kicked_out_message);
        setMessageView(message);
        setPositiveButton(R.string.kicked_out_login, v -> ActivityNavigator.openLogin(KickedOutDialogActivity.this));
    }
}
