/*
 * A static layout whose button handler, onGetItClick, brings back the activity detail screen and
 * finishes this one.
 */
package com.mimeria.myxx.platformactivity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;

public class ApplyActivityReviewActivity extends ForegroundTrackingActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_apply_activity_review_layout);
    }

    public void onGetItClick(View view) {
        Intent intent = new Intent(this, ActivityDetailActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing detail screen in the task and closes the
        // screens above it. That screen gets onNewIntent and reloads its data.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
