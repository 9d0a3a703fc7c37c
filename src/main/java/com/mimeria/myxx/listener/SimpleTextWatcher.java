package com.mimeria.myxx.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that does nothing; override only the callbacks you need. changeType tells the
 * later callbacks what the change is: 1 text inserted, 2 text deleted, 0 otherwise.
 */
public abstract class SimpleTextWatcher implements TextWatcher {
    protected int changeType;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        changeType = after > count ? 1 : (after < count ? 2 : 0);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
