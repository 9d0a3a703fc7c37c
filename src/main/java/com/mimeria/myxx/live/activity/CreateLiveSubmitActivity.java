/*
 * Shows a confirmation screen whose single button closes it; Butter Knife binds the button and
 * wires its click when the activity is created.
 */
package com.mimeria.myxx.live.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;

public class CreateLiveSubmitActivity extends ForegroundTrackingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_live_submit);

        // Binding must follow setContentView, since the views are looked up in the content just
        // set.
        ButterKnife.bind(this);
    }

    @BindView(R.id.tv_live_submit_know)
    TextView mTvLiveSubmitKnow;

    @OnClick(R.id.tv_live_submit_know)
    public void onViewClicked() {
        finish();
    }
}
