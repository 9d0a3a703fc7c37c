/*
 * A custom view draws circular progress: a full ring in progressColor, then an arc or pie wedge in
 * backgroundColor covering progress out of 100, starting at the top and going clockwise. Colors,
 * stroke width and style are read once from XML attributes in the constructor. Style 0 draws an
 * outline arc and style 1 a filled wedge. setProgress stores the value and invalidates the view,
 * so onDraw repaints with the new sweep.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mimeria.myxx.R;

public class PublishRoundProgressBar extends View {

    /**
     * This is the denominator for the sweep angle, so progress is read as a percentage.
     */
    private final int maxProgress = 100;
    private int progress;
    //圆环的颜色
    private int progressColor;
    //圆环进度的颜色
    private int backgroundColor;
    //轮廓的宽度
    private float strokeWidth;

    private Paint paint = new Paint();
    //进度条样式
    //0为空心
    //1为实心
    private int style;

    public PublishRoundProgressBar(Context context) {
        this(context, null);
    }

    public PublishRoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublishRoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PublishRoundProgressBar);
        progressColor = typedArray.getColor(R.styleable.PublishRoundProgressBar_roundProgressColor, Color.GRAY);
        backgroundColor = typedArray.getColor(R.styleable.PublishRoundProgressBar_roundBackgroundColor, Color.WHITE);
        // The stroke width defaults to 0, which Paint draws as a hairline.
        strokeWidth = typedArray.getDimension(R.styleable.PublishRoundProgressBar_roundStrokeWidth, 0);
        style = typedArray.getInt(R.styleable.PublishRoundProgressBar_roundStyle, 0);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Only the width is used, and the circle is centered at (width/2, width/2), so a view that
        // is not square draws off-center or clipped.
        int center = getWidth() / 2;

        // Half the stroke is subtracted so the ring stays inside the view. For example, width 100
        // and stroke 10 give center 50 and radius 45, so the stroke spans radii 40 to 50.
        int radius = (int) (center - strokeWidth / 2);

        paint.setColor(progressColor);
        paint.setStyle(Paint.Style.STROKE);//先画一个圆环
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(center, center, radius, paint);

        paint.setStrokeWidth(strokeWidth);
        paint.setColor(backgroundColor);

        RectF oval = new RectF(center - radius, center - radius, center + radius, center + radius);

        switch (style) {

            case 0:
                paint.setStyle(Paint.Style.STROKE);
                // This uses integer arithmetic starting at -90, which is twelve o'clock. For
                // example, progress 25 gives 360 * 25 / 100 = 90 degrees, a quarter turn
                // clockwise.
                canvas.drawArc(oval, -90, 360 * progress / maxProgress, false, paint);
                break;
            case 1:
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // useCenter set to true joins the arc ends to the center, giving a filled wedge;
                // any style other than 0 or 1 draws only the ring.
                canvas.drawArc(oval, -90, 360 * progress / maxProgress, true, paint);
                break;

        }
    }

    public void setProgress(int progress) {
        // invalidate must run on the UI thread, so setProgress should be called from there.
        this.progress = progress;
        //每次设置完成之后调用此方法，刷新界面
        invalidate();
    }

}
