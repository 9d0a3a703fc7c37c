/*
 * Draws a framing overlay: a thin white rectangle with a short, thick bracket at each corner.
 * setBounds grows the requested rectangle by half the corner size on every side. draw then insets
 * by that same half, so the thin frame lands on the bounds the caller passed and the brackets'
 * strokes have room around it. All sizes come from the 50 dp cornerSize, converted with dpToPx on
 * each use.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class CornerFrameDrawable extends Drawable {

    /**
     * In dp. Every use goes through dpToPx: for example, 50 dp at density 2.0 gives (int)(100 +
     * 0.5) = 100 px.
     */
    private int cornerSize = 50;
    private Paint framePaint = new Paint();
    private Paint linePaint = new Paint();
    private Context context;

    /**
     * The later setColor calls leave both paints opaque white, replacing the ARGB values set
     * first. The frame strokes at 1 px and the brackets at 7 px.
     */
    public CornerFrameDrawable(Context context) {
        framePaint.setARGB(200, 50, 50, 50);
        framePaint.setStrokeWidth(1f);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setAntiAlias(true);
        framePaint.setColor(Color.WHITE);

        linePaint.setARGB(200, 50, 50, 50);
        linePaint.setStrokeWidth(7f);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.WHITE);

        this.context = context;
    }

    public int getCornerSize() {
        return dpToPx(context, cornerSize);
    }

    /**
     * Returns the same pixel value as getCornerSize.
     */
    public int getInset() {
        return dpToPx(context, cornerSize);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        int left = getBounds().left;
        int top = getBounds().top;
        int right = getBounds().right;
        int bottom = getBounds().bottom;
        //画矩形
        Rect rect = new Rect(left + dpToPx(context, cornerSize) / 2, top + dpToPx(context, cornerSize) / 2, right - dpToPx(context, cornerSize) / 2, bottom - dpToPx(context, cornerSize) / 2);
        // With 100 px corners and requested bounds (0,0,200,200), the stored bounds are
        // (-50,-50,250,250), so this rect is back at (0,0,200,200).
        canvas.drawRect(rect, framePaint);
        //画左上角 L型
        canvas.drawLine(left + dpToPx(context, cornerSize) / 2 - 3.5f, top + dpToPx(context, cornerSize) / 2, left + dpToPx(context, cornerSize) - 8f, top + dpToPx(context, cornerSize) / 2, linePaint);
        // Vertical arms are a fixed 30 raw pixels, not converted from dp.
        canvas.drawLine(left + dpToPx(context, cornerSize) / 2, top + dpToPx(context, cornerSize) / 2, left + dpToPx(context, cornerSize) / 2, top + dpToPx(context, cornerSize) / 2 + 30, linePaint);
        //画右上角 7型
        canvas.drawLine(right - dpToPx(context, cornerSize) + 8f, top + dpToPx(context, cornerSize) / 2, right - dpToPx(context, cornerSize) / 2, top + dpToPx(context, cornerSize) / 2, linePaint);
        canvas.drawLine(right - dpToPx(context, cornerSize) / 2, top + dpToPx(context, cornerSize) / 2 - 3.5f, right - dpToPx(context, cornerSize) / 2, top + dpToPx(context, cornerSize) / 2 + 30, linePaint);
        //画左下角 L翻转型
        canvas.drawLine(left + dpToPx(context, cornerSize) / 2 - 3.5f, bottom - dpToPx(context, cornerSize) / 2, left + dpToPx(context, cornerSize) - 8f, bottom - dpToPx(context, cornerSize) / 2, linePaint);
        canvas.drawLine(left + dpToPx(context, cornerSize) / 2, bottom - dpToPx(context, cornerSize) / 2, left + dpToPx(context, cornerSize) / 2, bottom - dpToPx(context, cornerSize) / 2 - 30, linePaint);
        //画右下角 7翻转型
        canvas.drawLine(right - dpToPx(context, cornerSize) + 8f, bottom - dpToPx(context, cornerSize) / 2, right - dpToPx(context, cornerSize) / 2, bottom - dpToPx(context, cornerSize) / 2, linePaint);
        canvas.drawLine(right - dpToPx(context, cornerSize) / 2, bottom - dpToPx(context, cornerSize) / 2 - 30, right - dpToPx(context, cornerSize) / 2, bottom - dpToPx(context, cornerSize) / 2 + 3.5f, linePaint);
    }

    @Override
    public void setBounds(Rect bounds) {
        // Only this Rect overload enlarges the bounds. Drawable.setBounds(Rect) forwards to the
        // four-int setBounds, which is not overridden, so a caller using the int overload gets the
        // bounds unchanged.
        super.setBounds(new Rect(bounds.left - dpToPx(context, cornerSize) / 2, bounds.top - dpToPx(context, cornerSize) / 2, bounds.right + dpToPx(context, cornerSize) / 2, bounds.bottom + dpToPx(context, cornerSize) / 2));
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    public int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel.
        return (int) ((dp) * density + 0.5f);
    }

}
