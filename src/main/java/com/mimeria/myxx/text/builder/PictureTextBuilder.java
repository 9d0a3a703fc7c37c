/*
 * Appends a picture marker to text: an icon drawn by an image span, then a localized label.
 * Tapping the label opens a gallery of the given image urls through PictureListSpan. The two
 * public entry points differ only in icon size, 15 dp or 13 dp square.
 */
package com.mimeria.myxx.text.builder;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.AppContext;
import com.mimeria.myxx.R;
import com.mimeria.myxx.text.span.CachedImageSpan;
import com.mimeria.myxx.text.span.PictureListSpan;

import java.util.List;

public class PictureTextBuilder {

    public static SpannableStringBuilder buildWithPictures(CharSequence text, List<String> urls) {
        return buildPictureSpans(text, urls, DensityUtil.dpToPx(15), DensityUtil.dpToPx(15));
    }

    public static SpannableStringBuilder buildWithPicturesSmall(CharSequence text, List<String> urls) {
        return buildPictureSpans(text, urls, DensityUtil.dpToPx(13), DensityUtil.dpToPx(13));
    }

    private static SpannableStringBuilder buildPictureSpans(CharSequence text, List<String> urls, int picWidth, int picHeight) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        Resources res = AppContext.getInstance().getResources();

        Drawable pictureDrawable = res.getDrawable(R.drawable.check_picture);
        pictureDrawable.setBounds(new Rect(0, 0, picWidth, picHeight));
        CachedImageSpan pictureSpan = new CachedImageSpan(pictureDrawable);

        // For text "abc", a space goes at 3 and the icon's placeholder space at 4 (span 4..5).
        // From 5 onward come " " and the label, so the clickable span also covers the label's
        // leading space.
        builder.append(" ");
        int iconWordStart = builder.length();
        builder.append(" ");
        builder.setSpan(pictureSpan, iconWordStart, iconWordStart + 1, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);

        String pictureText = res.getString(R.string.check_picture);

        int textStart = builder.length();
        builder.append(" ").append(pictureText);
        int textEnd = builder.length();

        // The urls are turned into thumbnail paths inside PictureListSpan, not here.
        PictureListSpan pictureSpanListener = new PictureListSpan(urls);
        builder.setSpan(pictureSpanListener, textStart, textEnd, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
