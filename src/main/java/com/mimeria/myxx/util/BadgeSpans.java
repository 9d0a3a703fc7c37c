/*
 * Builds inline badges for user text. Each append method resolves a drawable resource id from a
 * level or account type, sizes it in dp, and attaches it as an image span over one placeholder
 * space in the caller's SpannableStringBuilder, followed by a trailing space. getMasterTitle maps
 * the same one-to-ten level scale to a localized title string. Every resource comes from the
 * application context, so these helpers need no Activity.
 */
package com.mimeria.myxx.util;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.AppContext;
import com.mimeria.myxx.R;
import com.mimeria.myxx.text.span.CachedImageSpan;

public class BadgeSpans {
    public static int largeTextSize = 15;
    public static int smallTextSize = 13;

    /**
     * The index is level minus one, so level 1 maps to element 0 and level 16 maps to element 15.
     */
    public static final int[] userLevelIcons = {
            R.drawable.user_level_1, R.drawable.user_level_2, R.drawable.user_level_3, R.drawable.user_level_4,
            R.drawable.user_level_5, R.drawable.user_level_6, R.drawable.user_level_7, R.drawable.user_level_8,
            R.drawable.user_level_9, R.drawable.user_level_10, R.drawable.user_level_11, R.drawable.user_level_12,
            R.drawable.user_level_13, R.drawable.user_level_14, R.drawable.user_level_15, R.drawable.user_level_16
    };

    public static final int[] jianbaoLevelIcons = {
            R.drawable.jianbao_level_1, R.drawable.jianbao_level_2, R.drawable.jianbao_level_3, R.drawable.jianbao_level_4,
            R.drawable.jianbao_level_5, R.drawable.jianbao_level_6, R.drawable.jianbao_level_7, R.drawable.jianbao_level_8,
            R.drawable.jianbao_level_9, R.drawable.jianbao_level_10
    };

    /**
     * Levels 1–3, 4–6, 7–9 and 10 each select one title string. Zero, negative values and anything
     * above 10 fall through to an empty string, so the result is never null.
     */
    public static String getMasterTitle(int level) {
        Context app = AppContext.getInstance();
        String tip;
        if (1 <= level && level <= 3) {
            tip = app.getString(R.string.master);
        } else if (4 <= level && level <= 6) {
            tip = app.getString(R.string.mid_master);
        } else if (7 <= level && level <= 9) {
            tip = app.getString(R.string.high_master);
        } else if (level == 10) {
            tip = app.getString(R.string.senior_master);
        } else {
            tip = "";
        }
        return tip;
    }

    public static void appendLevelIcon(SpannableStringBuilder ssb, int level) {
        // There is no range check here. level must be 1 to 16, or the array access throws
        // ArrayIndexOutOfBoundsException.
        int iconRes = userLevelIcons[level - 1];
        appendImageSpan(ssb, iconRes);
    }

    public static void appendJianbaoIcon(SpannableStringBuilder ssb, int level, int size) {
        // Zero or negative levels append nothing. Level 3 picks index 2. Levels above 10 go past
        // the end of jianbaoLevelIcons and throw.
        if (level > 0) {
            int iconIndex = level > 0 ? level - 1 : 0;
            int iconRes = jianbaoLevelIcons[iconIndex];
            appendDrawableSpan(ssb, iconRes, size);
        }
    }

    public static void appendCertificationIcon(SpannableStringBuilder ssb, String userType, boolean yxmmdAuth, int size) {
        // Appends only when authenticated and the type is one of the known values.
        if (!yxmmdAuth || TextUtils.isEmpty(userType)) {
            return;
        }
        // 0 marks that no icon was chosen, because no switch branch assigned a resource.
        int iconRes = 0;
        switch (userType) {
            case "normal":
                iconRes = R.drawable.icon_certification_personal_30;
                break;
            case "engraver":
                iconRes = R.drawable.icon_certification_engraver_30;
                break;
            case "merchant":
                iconRes = R.drawable.icon_certification_merchant_30;
                break;
            case "enterprise":
                iconRes = R.drawable.icon_certification_enterprise_30;
                break;
        }
        if (iconRes == 0) {
            return;
        }
        appendDrawableSpan(ssb, iconRes, size);
    }

    private static void appendDrawableSpan(SpannableStringBuilder ssb, int iconRes, int size) {
        // size is given in dp. After conversion the drawable is forced into a square of that many
        // pixels, whatever its own aspect ratio.
        int iconSize = DensityUtil.dp(size);
        Drawable biaoqianDrawable = AppContext.getInstance().getResources().getDrawable(iconRes);
        Rect bounds = new Rect(0, 0, iconSize, iconSize);
        biaoqianDrawable.setBounds(bounds);
        CachedImageSpan imageSpan = new CachedImageSpan(biaoqianDrawable);
        // The span covers only the first appended space, so the image replaces that single
        // character. The second space stays plain text and separates the badge from whatever is
        // appended next. With SPAN_INCLUSIVE_EXCLUSIVE, text inserted exactly at the span start
        // joins the span.
        int offset = ssb.length();
        ssb.append(" ");
        ssb.setSpan(imageSpan, offset, offset + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append(" ");
    }

    private static void appendImageSpan(SpannableStringBuilder ssb, int iconRes) {
        // The box is a fixed 28 by 14 dp, a 2:1 shape, unlike the square boxes of
        // appendDrawableSpan. ALIGN_BASELINE puts the bottom of the image on the text baseline.
        int width = DensityUtil.dp(28);
        int height = DensityUtil.dp(14);
        Drawable drawable = AppContext.getInstance().getResources().getDrawable(iconRes);
        Rect bounds = new Rect(0, 0, width, height);
        drawable.setBounds(bounds);
        ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
        int offset = ssb.length();
        ssb.append(" ");
        ssb.setSpan(imageSpan, offset, offset + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append(" ");
    }
}
