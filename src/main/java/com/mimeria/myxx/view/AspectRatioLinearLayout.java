/*
 * A linear layout variant of the same ratio sizing: the styled aspectRatio attribute or
 * setAspectRatio sets width divided by height, and onMeasure lets Fresco's AspectRatioMeasure
 * rewrite the incoming specs before LinearLayout measures its children.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.facebook.drawee.view.AspectRatioMeasure;
import com.mimeria.myxx.R;

public class AspectRatioLinearLayout extends LinearLayout {

    private float aspectRatio = 0.0f; // 宽度/高度

    private final AspectRatioMeasure.Spec measurer = new AspectRatioMeasure.Spec();

    public AspectRatioLinearLayout(Context context) {
        this(context, null);
    }

    public AspectRatioLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioLayout);
        parseAttributes(ta);
    }

    private void parseAttributes(TypedArray ta) {
        // When the attribute is absent, the field default 0 is kept.
        aspectRatio = ta.getFloat(R.styleable.AspectRatioLayout_aspectRatio, aspectRatio);
        ta.recycle();
    }

    /**
     * 设置宽高比
     * @param ratio 宽度/高度
     */
    public void setAspectRatio(float ratio) {
        // No layout is requested here, so a new ratio shows only after the next measure pass, for
        // example one the caller starts with requestLayout.
        aspectRatio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measurer.width = widthMeasureSpec;
        measurer.height = heightMeasureSpec;
        // For example, with an exact width of 300 px, no padding, height set to wrap_content and a
        // ratio of 1.5, the height spec becomes exactly 200 px within the parent's limit, while a
        // ratio of 0 leaves both specs unchanged.
        AspectRatioMeasure.updateMeasureSpec(measurer, aspectRatio, getLayoutParams(), getPaddingLeft() + getPaddingRight(), getPaddingTop() + getPaddingBottom());
        super.onMeasure(measurer.width, measurer.height);
    }
}
