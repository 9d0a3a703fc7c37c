/*
 * Search bar that passes every text edit and every keyboard search action to one registered
 * listener, reading the current text from the input each time. A hint view is shown only while the
 * input is empty. With no listener set, edits still toggle the hint and search actions are still
 * consumed.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.SimpleTextWatcher;

public class SearchFollowUserBar extends FrameLayout {
    private EditText input;
    private View searchHint;
    /**
     * Holds one listener; a later setter call replaces it and null removes it.
     */
    private OnSearchUserListener searchUserListener;

    public SearchFollowUserBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_search_follow_user_bar, this);
        initViews();
    }

    private void initViews() {
        input = (EditText) findViewById(R.id.input);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;

                // Only the IME search action is consumed; other actions return false so they get
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchUserListener != null) {
                        String text = input.getText().toString();
                        searchUserListener.onSearchSubmitted(text);
                    }
                    // Consumed even with no listener, so the keyboard's default handling of search
                    // does not run.
                    handled = true;
                }

                return handled;
            }
        });
        input.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String text = input.getText().toString();
                if (searchUserListener != null) {
                    searchUserListener.onTextChanged(text);
                }
                // For example, deleting the last character leaves an empty string and brings the
                // hint back.
                if (TextUtils.isEmpty(text)) {
                    searchHint.setVisibility(View.VISIBLE);
                } else {
                    searchHint.setVisibility(View.GONE);
                }
            }
        });
        // Looked up after the watcher is attached; the watcher reads it only when the text changes
        // later.
        searchHint = findViewById(R.id.search_hint);
    }

    public void setOnSearchUserListener(OnSearchUserListener listener) {
        searchUserListener = listener;
    }

    public interface OnSearchUserListener {
        void onTextChanged(String keyword);

        void onSearchSubmitted(String keyword);
    }
}
