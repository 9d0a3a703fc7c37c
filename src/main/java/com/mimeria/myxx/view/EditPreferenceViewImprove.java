/*
 * The same attribute-driven form row as EditPreferenceView, built from its own layout and
 * styleable, with a clear control beside the field. A watcher installed at construction shows the
 * clear control only while the field holds text. Tapping the control empties the field, which in
 * turn hides the control through that same watcher. Taps anywhere else on the row focus the field
 * and open the keyboard.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.SimpleTextWatcher;
import com.mimeria.myxx.util.KeyboardUtil;

public class EditPreferenceViewImprove extends LinearLayout implements View.OnClickListener {
    private TextView titleText;
    private EditText summaryEditText;
    private TextView requiredHint;
    private TextView optionalHint;
    /**
     * Package-visible, unlike the other children; its visibility is set only by the watcher in
     * initView.
     */
    RelativeLayout clearLayout;

    public EditPreferenceViewImprove(Context context) {
        this(context, null);
    }

    public EditPreferenceViewImprove(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditPreferenceViewImprove(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        // initView has to come first, because applyAttributes writes into the children it finds.
        applyAttributes(context.obtainStyledAttributes(attrs, R.styleable.EditPreferenceViewImprove));
    }

    private void initView(Context context) {
        inflate(context, R.layout.edit_preference_view_layout_improve, this);
        titleText = (TextView) findViewById(R.id.title_text);
        requiredHint = (TextView) findViewById(R.id.required_hint);
        optionalHint = (TextView) findViewById(R.id.optional_hint);
        summaryEditText = (EditText) findViewById(R.id.summary_edit_text);
        clearLayout = (RelativeLayout) findViewById(R.id.rl_clear);
        setBackgroundResource(R.drawable.common_item_white_background);
        setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        // Registered before any watcher a caller adds, so it runs first on each change and reads
        // the final length; for example, deleting the last character gives 0 and hides the
        // control.
        summaryEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                clearLayout.setVisibility(editable.length() > 0 ? VISIBLE : GONE);
            }
        });
    }

    private void applyAttributes(TypedArray a) {
        {
            String title = a.getString(R.styleable.EditPreferenceViewImprove_editPrefTitle);
            titleText.setText(title);
            int titleColor = a.getColor(R.styleable.EditPreferenceViewImprove_editPrefTitleColor,
                    getResources().getColor(R.color.gray_88));
            titleText.setTextColor(titleColor);
        }

        {
            boolean required = a.getBoolean(R.styleable.EditPreferenceViewImprove_editPrefRequired, false);
            requiredHint.setVisibility(required ? VISIBLE : GONE);

            boolean optional = a.getBoolean(R.styleable.EditPreferenceViewImprove_editPrefOptional, false);
            optionalHint.setVisibility(optional ? VISIBLE : GONE);

        }

        {
            String hint = a.getString(R.styleable.EditPreferenceViewImprove_editPrefHint);
            summaryEditText.setHint(hint);
            int inputType = a.getInt(R.styleable.EditPreferenceViewImprove_editPrefInputType, InputType.TYPE_CLASS_TEXT);
            summaryEditText.setInputType(inputType);
            // The default of -1 leaves the field without a length filter.
            int maxLength = a.getInt(R.styleable.EditPreferenceViewImprove_editPrefMaxLength, -1);
            if (maxLength >= 0) {
                summaryEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
            }
            boolean singleLine = a.getBoolean(R.styleable.EditPreferenceViewImprove_editPrefSingleLine, true);
            summaryEditText.setSingleLine(singleLine);
            final String acceptedChars = a.getString(R.styleable.EditPreferenceViewImprove_editPrefAcceptedChars);
            if (acceptedChars != null) {
                // The listener's TYPE_CLASS_NUMBER becomes the field's input type, replacing the
                // editPrefInputType value set above.
                summaryEditText.setKeyListener(new NumberKeyListener() {
                    @Override
                    protected char[] getAcceptedChars() {
                        return acceptedChars.toCharArray();
                    }

                    @Override
                    public int getInputType() {
                        return InputType.TYPE_CLASS_NUMBER;
                    }
                });
            }
        }
        a.recycle();
    }

    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    public void setSummary(CharSequence summary) {
        summaryEditText.setText(summary);
    }

    public String getSummary() {
        return summaryEditText.getText().toString();
    }

    /**
     * Replaces all filters, including the length filter from editPrefMaxLength.
     */
    public void setSummaryInputFilter(InputFilter[] filters) {
        summaryEditText.setFilters(filters);
    }

    /**
     * Each call adds one more watcher next to the clear-control watcher.
     */
    public void setInputTextWatcher(TextWatcher watcher) {
        summaryEditText.addTextChangedListener(watcher);
    }

    @Override
    public void onClick(View v) {
        // The row and the clear control share this listener, so the view id decides: the clear id
        // empties the field, and any other view, which is the row, focuses it.
        switch (v.getId()) {
            case R.id.rl_clear:
                // Setting null text fires the watcher with an empty Editable, which hides the
                // clear control.
                summaryEditText.setText(null);
                break;

            default:
                summaryEditText.requestFocus();
                KeyboardUtil.showKeyboard(summaryEditText);
                break;
        }

    }
}
