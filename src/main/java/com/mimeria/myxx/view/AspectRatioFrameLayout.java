/*
 * A frame layout that keeps its measured size at a width-to-height ratio, taken from the
 * aspectRatio attribute or from code. Each measure pass copies the incoming specs into a reused
 * Spec and lets Fresco's AspectRatioMeasure rewrite them for the ratio and padding. FrameLayout
 * then measures its children against the rewritten specs.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.facebook.drawee.view.AspectRatioMeasure;
import com.mimeria.myxx.R;

public class AspectRatioFrameLayout extends FrameLayout {

    private float aspectRatio; // 宽度/高度

    /**
     * Reused on every pass. Both fields are overwritten before each use, so no value carries from
     * one pass to the next.
     */
    private final AspectRatioMeasure.Spec measurer = new AspectRatioMeasure.Spec();

    public AspectRatioFrameLayout(Context context) {
        this(context, null);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioLayout);
        parseAttributes(ta);
    }

    private void parseAttributes(TypedArray ta) {
        // The default 0 means no ratio.
        aspectRatio = ta.getFloat(R.styleable.AspectRatioLayout_aspectRatio, 0);
        ta.recycle();
    }

    /**
     * 设置宽高比
     *
     * @param ratio 宽度/高度
     */
    public void setAspectRatio(float ratio, boolean requestLayout) {
        this.aspectRatio = ratio;
        // Passing false only stores the ratio, which takes effect on the next measure pass that
        // something else triggers.
        if (requestLayout) {
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measurer.width = widthMeasureSpec;
        measurer.height = heightMeasureSpec;
        AspectRatioMeasure.updateMeasureSpec(measurer, aspectRatio, getLayoutParams(), getPaddingLeft() + getPaddingRight(), getPaddingTop() + getPaddingBottom());
        super.onMeasure(measurer.width, measurer.height);
    }
}
