/*
 * Confirms that a shop authentication was submitted and always closes with RESULT_OK. The intent's
 * type decides the wording: "person" switches the title and texts to the identity version, and any
 * other or missing type keeps the layout's default text.
 */
package com.mimeria.myxx.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.view.TitleBar;

public class AuthenticateSuccessActivity extends ForegroundTrackingActivity {
    private TitleBar titleBar;
    private TextView submitText;
    private TextView submitHint;

    private boolean isPersonAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authenticate_success);
        // parseIntent runs first because initViews reads the isPersonAccount flag that it sets.
        parseIntent();
        initViews();
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        submitText = findViewById(R.id.submit_text);
        submitHint = findViewById(R.id.submit_hint);
        if(isPersonAccount) {
            titleBar.setTitleText(R.string.authenticate_identify);
            submitText.setText(R.string.identify_submitted);
            submitHint.setText(R.string.identify_submit_hint);
        }
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if(intent == null) {
            finish();
        }else{
            String type =
                    intent.getStringExtra("shop_authenticate_type");
            // Comparing from the literal side makes a missing extra count as false instead of
            // throwing.
            isPersonAccount = "person".equals(type);
        }
    }

    /**
     * Back and the confirm button share one path, so the caller sees RESULT_OK in both cases.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    public void onGetItClick(View view) {
        finishWithResult();
    }

    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }
}
