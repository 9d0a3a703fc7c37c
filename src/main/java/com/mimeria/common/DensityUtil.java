/*
 * Converts dp and sp to whole pixels, and reads screen size and system bar heights. Conversions
 * use the system Resources' display metrics and need no Context. Screen size and bar heights go
 * through the given Context's resources, and a bar height is looked up by name among the
 * framework's dimen resources.
 */
package com.mimeria.common;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Unit conversions on the device's display metrics, and screen, status bar and navigation bar
 * sizes. dp, dipToPx and dp2px are other names of dpToPx.
 */
public class DensityUtil {

    /**
     * Resources.getSystem() follows the device's metrics, not any configuration a particular
     * context overrides.
     */
    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static float dpToPxFloat(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics());
    }

    public static int dpToPx(float dp) {
        // Math.round rounds to the nearest pixel: at density 2.625, 1dp is 2.625px and gives 3.
        return Math.round(dpToPxFloat(dp));
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    public static int dipToPx(float dp) {
        return dpToPx(dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int toPixels(float dp) {
        return dpToPx(dp);
    }

    public static int spToPx(float sp) {
        // sp also scales with the user's font size setting, so the same sp can give more pixels
        // than the same dp.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics()));
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return dimenOf(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return dimenOf(context, "navigation_bar_height");
    }

    private static int dimenOf(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when no dimen of that name exists, so a missing resource gives a
        // height of 0 instead of throwing.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
