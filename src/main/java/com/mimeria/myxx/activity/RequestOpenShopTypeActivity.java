/*
 * Lets the user choose between a personal and an enterprise shop, and opens the matching flow
 * through ActivityNavigator. When it receives a new intent, it closes itself only if that intent
 * asks for it.
 */
package com.mimeria.myxx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mimeria.myxx.R;
import com.mimeria.myxx.util.ActivityNavigator;

public class RequestOpenShopTypeActivity extends ForegroundTrackingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_open_shop);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.rl_person_shop, R.id.rl_enterprise_shop})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.rl_person_shop:
                ActivityNavigator.openRequestOpenPersonShop(this);
                break;
            case R.id.rl_enterprise_shop:
                ActivityNavigator.openRequestOpenEnterpriseShop(this);
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Closes only when the new intent has FLAG_ACTIVITY_CLEAR_TOP and finish_it set to true;
        // either one alone leaves the page open.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            if(intent.getBooleanExtra("finish_it", false)) {
                finish();
            }
        }
    }
}
