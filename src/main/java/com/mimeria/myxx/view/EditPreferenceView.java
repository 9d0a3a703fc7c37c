/*
 * A titled form row holding one EditText, set up once from XML attributes at construction: title
 * text and color, required and optional badges, hint, input type, maximum length, single-line mode
 * and an optional set of accepted characters. A tap anywhere on the row focuses the field and
 * opens the keyboard. Callers read and write the text through the summary methods and may replace
 * the input filters. Two numeric InputFilter classes are nested for that purpose: one caps a
 * value, the other keeps it inside a range.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.text.filter.EditedText;
import com.mimeria.myxx.util.KeyboardUtil;

public class EditPreferenceView extends LinearLayout implements View.OnClickListener {
    private TextView titleText;
    private EditText summaryEditText;
    private TextView requiredHint;
    private TextView optionalHint;

    public EditPreferenceView(Context context) {
        this(context, null);
    }

    public EditPreferenceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditPreferenceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        // initView must run first because applyAttributes writes into the children it looks up;
        // attrs is null when the one-argument constructor is used, and every attribute then takes
        // its default.
        applyAttributes(context.obtainStyledAttributes(attrs, R.styleable.EditPreferenceView));
    }

    private void initView(Context context) {
        inflate(context, R.layout.edit_preference_view_layout, this);
        titleText = (TextView) findViewById(R.id.title_text);
        requiredHint = (TextView) findViewById(R.id.required_hint);
        optionalHint = (TextView) findViewById(R.id.optional_hint);
        summaryEditText = (EditText) findViewById(R.id.summary_edit_text);
        setBackgroundResource(R.drawable.common_item_transparent_background);
        setOnClickListener(this);
    }

    /**
     * Reads every attribute and then recycles the TypedArray, so any new read has to go before the
     * recycle call.
     */
    private void applyAttributes(TypedArray a) {
        {
            String title = a.getString(R.styleable.EditPreferenceView_editPrefTitle);
            titleText.setText(title);
            int titleColor = a.getColor(R.styleable.EditPreferenceView_editPrefTitleColor,
                    getResources().getColor(R.color.gray_88));
            titleText.setTextColor(titleColor);
        }

        {
            boolean required = a.getBoolean(R.styleable.EditPreferenceView_editPrefRequired, false);
            requiredHint.setVisibility(required ? VISIBLE : GONE);

            boolean optional = a.getBoolean(R.styleable.EditPreferenceView_editPrefOptional, false);
            optionalHint.setVisibility(optional ? VISIBLE : GONE);
        }

        {
            String hint = a.getString(R.styleable.EditPreferenceView_editPrefHint);
            summaryEditText.setHint(hint);
            int inputType = a.getInt(R.styleable.EditPreferenceView_editPrefInputType, InputType.TYPE_CLASS_TEXT);
            summaryEditText.setInputType(inputType);
            // The default of -1 installs no length filter; a value of 0 installs a filter that
            // accepts no characters at all.
            int maxLength = a.getInt(R.styleable.EditPreferenceView_editPrefMaxLength, -1);
            if (maxLength >= 0) {
                summaryEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
            }
            boolean singleLine = a.getBoolean(R.styleable.EditPreferenceView_editPrefSingleLine, true);
            // Applied after setInputType on purpose, because setSingleLine also adjusts the
            // multi-line flag of the field's input type.
            summaryEditText.setSingleLine(singleLine);
            final String acceptedChars = a.getString(R.styleable.EditPreferenceView_editPrefAcceptedChars);
            if (acceptedChars != null) {
                // Limits typed characters to those in the attribute string; a key listener also
                // sets the field's input type from getInputType, so TYPE_CLASS_NUMBER replaces the
                // editPrefInputType value applied above.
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
     * Replaces every filter on the field, including the length filter from editPrefMaxLength, so a
     * caller who wants both must pass both.
     */
    public void setSummaryInputFilter(InputFilter[] filters) {
        summaryEditText.setFilters(filters);
    }

    /**
     * Adds rather than replaces, so each call registers one more watcher.
     */
    public void setInputTextWatcher(TextWatcher watcher) {
        summaryEditText.addTextChangedListener(watcher);
    }

    @Override
    public void onClick(View v) {
        // Runs for taps on the row itself, moving focus into the field before asking for the
        // keyboard.
        summaryEditText.requestFocus();
        KeyboardUtil.showKeyboard(summaryEditText);
    }

    /**
     * Rejects an edit whose resulting number is above maxValue, unless allowExceed is set, and
     * notifies overflowListener each time it rejects; allowExceed starts out false.
     */
    public static class MaxValueInputFilter implements InputFilter {
        private long maxValue;
        private boolean allowExceed;
        private OnOverflowListener overflowListener;

        public void setAllowExceed(boolean allowExceed) {
            this.allowExceed = allowExceed;
        }

        public void setOverflowListener(OnOverflowListener overflowListener) {
            this.overflowListener = overflowListener;
        }

        public interface OnOverflowListener {
            void onOverflow(long maxValue);
        }

        public MaxValueInputFilter(long maxValue) {
            this.maxValue = maxValue;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // The candidate is the text the edit would produce: dest with dstart..dend replaced
                // by the new characters. Example: text "99", typed "9" at the end, max 500 gives
                // 999, which is dropped.
                Long inputValue = Long.parseLong(EditedText.of(source, start, end, dest, dstart, dend));
                if (!allowExceed && inputValue > maxValue) {
                    if (overflowListener != null) {
                        overflowListener.onOverflow(maxValue);
                    }
                    // Returning an empty result makes the EditText discard the new characters, so
                    // the text keeps its previous value.
                    source = "";
                }
            } catch (NumberFormatException ignore) {
            }
            // A result that does not parse as a long, such as an emptied field, skips the check
            // and the edit is accepted unchanged.
            return source;
        }
    }

    /**
     * Drops any input whose resulting value falls outside minValue..maxValue, both ends inclusive;
     * a value below minValue that more digits could still bring into range is kept.
     */
    public static class LongRangeInputFilter implements InputFilter {
        private long minValue;
        private long maxValue;

        public LongRangeInputFilter(long minValue, long maxValue) {
            this.minValue = minValue;
            this.maxValue = maxValue;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                Long inputValue = Long.parseLong(EditedText.of(source, start, end, dest, dstart, dend));
                // Partial input below the minimum stays while another digit could still bring it
                // into range: with a minimum of 10, a first keystroke of 1 stays, so 15 can be typed.
                if ((inputValue < minValue && (inputValue <= 0 || inputValue * 10 > maxValue)) || (inputValue > maxValue)) {
                    // With a range of 10..50, a lone 6 is dropped because 60 already exceeds 50,
                    // while 4 is kept because 40 fits; 0 or a negative value below the minimum is
                    // always dropped.
                    source = "";
                }
            } catch (NumberFormatException ignore) {
            }
            // Unparseable results reach here without a check and are accepted.
            return source;
        }
    }
}
