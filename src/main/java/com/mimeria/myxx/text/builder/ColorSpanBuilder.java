/*
 * Builds styled text for display. One method wraps a whole name in a clickable user link span; the
 * other tints every run of decimal digits in a string with a color resource. Both read colors
 * through the application-wide AppContext.
 */
package com.mimeria.myxx.text.builder;

import android.support.annotation.ColorRes;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.mimeria.helper.AppContext;
import com.mimeria.myxx.R;
import com.mimeria.myxx.text.span.UserLinkSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ColorSpanBuilder {

    public static SpannableStringBuilder buildLinkSpan(int mentionId, String mentionName) {
        SpannableStringBuilder builder = new SpannableStringBuilder(mentionName);
        int linkColor = AppContext.getInstance().getResources().getColor(R.color.blue_76);
        UserLinkSpan span = new UserLinkSpan(mentionId, linkColor);
        // The span covers the full name, and SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at its
        // start join the link while text appended at its end does not.
        builder.setSpan(span, 0, mentionName.length(), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public static SpannableStringBuilder colorDigits(String text, @ColorRes int colorId) {
        int color = AppContext.getInstance().getResources().getColor(colorId);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(builder);
        // Each run of digits gets its own span: in "Lot 12 of 340" the matches are 12 at 4..6 and
        // 340 at 10..13.
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();

            // A new span is made for each match because setting one span object again would only
            // move it to the latest match.
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
            builder.setSpan(foregroundColorSpan, start, end, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return builder;
    }
}
