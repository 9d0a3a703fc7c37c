/*
 * Prefixes text with an inline icon. A leading space is reserved and covered by an image span
 * sized 20x18 dp, and a trailing space follows any text. A null icon falls back to the default
 * drawable from app resources.
 */
package com.mimeria.myxx.text.builder;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.AppContext;
import com.mimeria.myxx.R;
import com.mimeria.myxx.text.span.CachedImageSpan;

public class IconTextBuilder {

    public static SpannableStringBuilder buildWithDefaultIcon(CharSequence text) {
        return buildWithIcon(text, loadDefaultIcon());
    }

    public static SpannableStringBuilder buildWithIcon(CharSequence text, Drawable iconDrawable) {
        // The leading space is the placeholder the image span covers at 0..1; for "Hi" the result
        // is " Hi " with the icon drawn over index 0.
        SpannableStringBuilder builder = new SpannableStringBuilder(" ");

        if (text != null) {
            builder.append(text).append(" ");
        }

        int drawableWidth = DensityUtil.dpToPx(20);
        int drawableHeight = DensityUtil.dpToPx(18);

        if (iconDrawable == null) {
            iconDrawable = loadDefaultIcon();
        }
        iconDrawable.setBounds(new Rect(0, 0, drawableWidth, drawableHeight));
        CachedImageSpan imageSpan = new CachedImageSpan(iconDrawable);
        builder.setSpan(imageSpan, 0, 1, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);

        return builder;
    }

    private static Drawable loadDefaultIcon() {
        return AppContext.getInstance().getResources().getDrawable(R.drawable.icon_input);
    }
}
