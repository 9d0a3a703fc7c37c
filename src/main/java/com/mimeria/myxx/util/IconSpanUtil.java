/*
 * Puts a small icon in front of text by prefixing two spaces and covering the first one with an
 * image span; the second space stays as a gap between icon and text.
 */
package com.mimeria.myxx.util;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.AppContext;
import com.mimeria.myxx.R;
import com.mimeria.myxx.text.span.CachedImageSpan;

public class IconSpanUtil {

    public static SpannableStringBuilder longTopicSpan(CharSequence content) {
        return buildIconSpan(content, R.drawable.icon_long_topic, 56, 30);
    }

    public static SpannableStringBuilder jianbaoSpan(CharSequence content) {
        return buildIconSpan(content, R.drawable.icon_jianbao, 36, 30);
    }

    /**
     * A SpannableStringBuilder argument is changed in place and returned, while other text is
     * copied. Sizes are halved and then converted from dp, so 56 by 30 gives a 28 by 15 dp icon;
     * an odd value loses its half, so 35 gives 17.
     */
    public static SpannableStringBuilder buildIconSpan(CharSequence content, int iconRes, @Nullable int width, @Nullable int height) {
        Context context = AppContext.getInstance();
        SpannableStringBuilder ssb;
        if (content instanceof SpannableStringBuilder) {
            ssb = (SpannableStringBuilder) content;
            CharSequence prefix = new StringBuilder().append(" ").append(" ").toString();
            ssb.insert(0, prefix);
        } else {
            String text = "  " + content;
            ssb = new SpannableStringBuilder(text);
        }
        Drawable icon = context.getResources().getDrawable(iconRes);
        icon.setBounds(new Rect(0, 0, DensityUtil.dp2px(width / 2), DensityUtil.dp2px(height / 2)));
        int icLength = " ".length();
        ssb.setSpan(new CachedImageSpan(icon), 0, icLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }
}
