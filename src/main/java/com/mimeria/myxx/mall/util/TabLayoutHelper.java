/*
 * Resizes and spaces the tab views of a support TabLayout by reaching its private tab strip
 * through reflection. applyTabStyle sets every tab's padding to zero and gives each tab start and
 * end margins. Each tab gets either an equal share of the width or, when enough labels are passed,
 * a width measured from its label text. applyTabMargins is the equal-share case, and
 * measureTextWidth supplies the label widths.
 */
package com.mimeria.myxx.mall.util;

import android.graphics.Paint;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mimeria.common.DensityUtil;

import java.lang.reflect.Field;
import java.util.List;

public class TabLayoutHelper {

    public static void applyTabMargins(TabLayout tabLayout, int startMargin, int endMargin) {
        applyTabStyle(tabLayout, startMargin, endMargin, null, 0);
    }

    /**
     * Adds the ceiling of each character's width; for example, widths 7.2 and 6.5 give 8 + 7 = 15.
     * Null or empty text gives 0.
     */
    public static int measureTextWidth(String text, float textSize) {
        int width = 0;
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            for (int i = 0; i < len; i++) {
                width += (int) Math.ceil(widths[i]);
            }
        }
        return width;//略大于真实值
    }

    public static void applyTabStyle(TabLayout tabLayout,
                                     int startMargin,
                                     int endMargin,
                                     List<String> labels,
                                     float labelsTextSize) {
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field mTabStripField = null;
        // the tab views live in TabLayout's private strip layout (slidingTabIndicator in design 28)
        try {
            // If the field is absent, the exception is printed and mTabStripField stays null.
            mTabStripField = tabLayoutClass.getDeclaredField("slidingTabIndicator");
            mTabStripField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            ThrowableExtension.printStackTrace(e);
        }

        // -1 when no labels are given, so applyLabels below is false.
        final int labelsSize = labels != null ? labels.size() : -1;
        try {
            LinearLayout mTabStrip = null;
            if (mTabStripField != null) {
                //noinspection ConstantConditions
                mTabStrip = (LinearLayout) mTabStripField.get(tabLayout);
            }

            int tabCount = mTabStrip.getChildCount();

            // Measured widths are used only when there is a label for every tab, for example 4
            // labels for 4 tabs; 3 labels for 4 tabs falls back to equal weights.
            final boolean applyLabels = (labels != null && labelsSize >= tabCount);

            for (int i = 0; i < tabCount; i++) {
                View tabView = mTabStrip.getChildAt(i);

                tabView.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams layoutParams;
                if (applyLabels) {
                    layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                    // A fixed width of the label's measured width plus 4 dp, with no weight.
                    layoutParams.width = measureTextWidth(labels.get(i),labelsTextSize) + DensityUtil.dpToPx(4);
                } else {
                    // Width 0 with weight 1 splits the strip evenly between the tabs.
                    layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                }
                // Start and end margins are set only on API 17 and above, where the relative
                // margin setters exist.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (applyLabels && i == 0) {
                        // With labels, the first tab's start margin is twice (5 dp + startMargin);
                        // if 5 dp is 15 px and startMargin is 10, the margin is 50.
                        layoutParams.setMarginStart(2 * (DensityUtil.dpToPx(5) + startMargin));
                    } else {
                        layoutParams.setMarginStart(startMargin);
                    }
                    layoutParams.setMarginEnd(endMargin);
                }


                tabView.setLayoutParams(layoutParams);
                tabView.invalidate();
            }

        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

}
