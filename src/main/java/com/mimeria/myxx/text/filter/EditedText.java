package com.mimeria.myxx.text.filter;

import android.text.Spanned;

/**
 * The text that an InputFilter's edit would leave in the field: dest with dstart..dend replaced by
 * source's start..end. For example, "99" with "1" typed over its first character gives "19".
 */
public final class EditedText {
    private EditedText() {
    }

    public static String of(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
    }
}
