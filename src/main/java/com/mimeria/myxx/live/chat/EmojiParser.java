/*
 * Converts the emoji codes of a text into image spans via EmojiCache, then swaps each span for one
 * whose drawable is sized to a square of the rounded text size, aligned to the bottom of the line.
 */
package com.mimeria.myxx.live.chat;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import com.mimeria.myxx.util.EmojiCache;

/**
 * Turns the emoji codes of a chat text into emoji images drawn at the text's size.
 */
public class EmojiParser {

    public static CharSequence parse(String text, float textSize) {
        SpannableStringBuilder ssb = EmojiCache.getInstance().emojify(text);
        // Rounds the text size to whole pixels, for example 14.6 gives a 15 by 15 image.
        int size = Math.round(textSize);
        for (ImageSpan span : ssb.getSpans(0, ssb.length(), ImageSpan.class)) {
            Drawable drawable = span.getDrawable();
            if (drawable == null) {
                continue;
            }
            // Sizes a new mutated drawable made from the constant state, so the drawable inside
            // EmojiCache keeps its bounds; only a drawable without constant state is resized in
            // place.
            Drawable sized = drawable.getConstantState() == null ? drawable : drawable.getConstantState().newDrawable().mutate();
            sized.setBounds(0, 0, size, size);
            int start = ssb.getSpanStart(span);
            int end = ssb.getSpanEnd(span);
            // The old span is removed before the new one is set on the same start and end, so each
            // emoji range carries one image span.
            ssb.removeSpan(span);
            ssb.setSpan(new ImageSpan(sized, DynamicDrawableSpan.ALIGN_BOTTOM), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }
}
