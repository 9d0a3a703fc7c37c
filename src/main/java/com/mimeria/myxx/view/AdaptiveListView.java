/*
 * A ListView whose height is capped at 480dp: whatever height the parent allows, it measures with
 * an AT_MOST limit of that size, so short lists wrap their rows and long ones scroll within the
 * cap.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.mimeria.common.DensityUtil;

public class AdaptiveListView extends ListView {

    /**
     * 480dp in pixels, computed once when the class loads; onMeasure uses it as the height limit.
     */
    private static final int MAX_WIDTH = DensityUtil.dpToPx(480);

    public AdaptiveListView(Context context) {
        super(context);
    }

    public AdaptiveListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdaptiveListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 高度最多为 480dp
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(MAX_WIDTH, MeasureSpec.AT_MOST);

        // The parent's height constraint has been replaced at this point; the width spec passes
        // through unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
