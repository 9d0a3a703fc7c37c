/*
 * Draws the number held in imageId, centred over whatever image the ImageView shows. setImageId
 * stores the number and invalidates, so onDraw repaints with it.
 */
package com.mimeria.myxx.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a number (the image id), drawn over its image, e.g. the 10-to-1 countdown before an auction
 * starts. Id 0 shows the image alone.
 */
public class IdentifierImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int imageId;

    public IdentifierImageView(Context context) {
        this(context, null);
    }

    public IdentifierImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
        invalidate();
    }

    public int getImageId() {
        return imageId;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (imageId > 0) {
            paint.setTextSize(getHeight() * 0.6f);
            // ascent is negative, so subtracting half of descent+ascent moves the baseline below
            // the middle until the glyphs are centred vertically. For example, height 100 with
            // ascent -45 and descent 12 gives y = 50 + 16.5 = 66.5.
            float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(String.valueOf(imageId), getWidth() / 2f, y, paint);
        }
    }
}
