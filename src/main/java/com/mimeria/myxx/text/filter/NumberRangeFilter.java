package com.mimeria.myxx.text.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only if the text it would produce, trimmed, parses to an int within
 * min..max inclusive.
 */
public class NumberRangeFilter implements InputFilter {

    private int min;
    private int max;

    public NumberRangeFilter(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String merged = EditedText.of(source, start, end, dest, dstart, dend);
        merged = merged.trim();
        // A non-numeric or int-overflowing result makes parseInt throw, which rejects the input
        // like an out-of-range value.
        try {
            int merged_int = Integer.parseInt(merged);
            if (merged_int >= min && merged_int <= max) {
                return source;
            }
        } catch (Exception e) {
            // do nothing.
        }

        // Returning an empty string blocks the typed input.
        return "";
    }
}
