/*
 * Clickable text span whose look comes from constructor values: a color, a size in sp converted to
 * pixels at draw time, and whether to underline. A click passes the view's context to the
 * listener.
 */
package com.mimeria.myxx.text.span;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.mimeria.common.DensityUtil;

public class TextLinkSpan extends ClickableSpan {

    private int color;
    private float textSize;
    private boolean underline;
    private OnLinkClickListener listener;

    public interface OnLinkClickListener {
        void onClick(Context context);
    }

    public TextLinkSpan(@ColorInt int linkColor, float linkSize, boolean underline, OnLinkClickListener listener) {
        this.color = linkColor;
        this.textSize = linkSize;
        this.underline = underline;
        this.listener = listener;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Not calling super replaces ClickableSpan's default link color and underline with these
        // values.
        ds.setTextSize(DensityUtil.spToPx(textSize));
        ds.setColor(color);
        ds.setUnderlineText(underline);
    }

    @Override
    public void onClick(View widget) {
        // With a null listener the span is styled but does nothing on click.
        if (listener != null) {
            listener.onClick(widget.getContext());
        }
    }
}
