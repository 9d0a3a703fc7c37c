/*
 * Collects a product attribute name and returns it to the caller: onInputFinish trims the input,
 * rejects it with a toast when nothing is left, and otherwise returns it as
 * "product_attribute_name" with RESULT_OK, hides the keyboard and finishes.
 */
package com.mimeria.myxx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.util.KeyboardUtil;

/**
 * Input of a product attribute name.
 * 输入商品属性名称的逻辑控制。
 */
public class InputAttributeNameActivity extends ForegroundTrackingActivity {
    private EditText inputAttribute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_attribute_layout);
        bindViews();
    }

    private void bindViews() {
        inputAttribute = (EditText) findViewById(R.id.input_attribute);
    }

    public void onInputFinish(View view) {
        // Trimming first means input made only of spaces counts as empty and is refused.
        String text = inputAttribute.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showToastRes(InputAttributeNameActivity.this,
                    R.string.attribute_name_empty_toast);
            // On empty input the screen stays open with no result set, so the user can type again.
            return;
        }
        Intent data = new Intent();
        data.putExtra("product_attribute_name", text);
        // The result is set before finish so the caller receives the trimmed name.
        setResult(Activity.RESULT_OK, data);
        KeyboardUtil.hideKeyboard(inputAttribute);
        finish();
    }
}
