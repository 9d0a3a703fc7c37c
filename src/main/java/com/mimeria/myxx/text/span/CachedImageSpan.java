/*
 * Draws an image span at the size set by its drawable's bounds. The image is placed so its bottom
 * sits half the font descent above the line bottom. The drawable is kept through a weak reference,
 * so repeated draws reuse it until it is collected.
 */
package com.mimeria.myxx.text.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class CachedImageSpan extends ImageSpan {

    private WeakReference<Drawable> drawableRef;

    public CachedImageSpan(Drawable b) {
        super(b, ALIGN_BASELINE);
    }

    public CachedImageSpan(Context context, Bitmap b) {
        super(context, b, ALIGN_BASELINE);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getCachedDrawable();
        canvas.save();

        // With bottom 100, drawable bounds bottom 40 and descent 8, transY is 100 - 40 - 4 = 56,
        // so the image's bottom edge lands at 96.
        int transY = bottom - d.getBounds().bottom;
        transY -= paint.getFontMetricsInt().descent / 2;
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }

    private Drawable getCachedDrawable() {
        Drawable d = null;
        if (drawableRef != null) {
            d = drawableRef.get();
        }
        if (d == null) {
            d = getDrawable();
            drawableRef = new WeakReference<>(d);
        }
        return d;
    }
}
