/*
 * Final screen of the unlock flow: both the back key and the success button close it at once,
 * without the confirmation dialog the earlier screens show.
 */
package com.mimeria.myxx.activity;

import android.os.Bundle;
import android.view.View;

import com.mimeria.myxx.R;

public class UnlockIdentifyJianbaoDoneActivity extends ForegroundTrackingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock_identify_jianbao_done_layout);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void onApplySuccessClick(View v) {
        finish();
    }
}
