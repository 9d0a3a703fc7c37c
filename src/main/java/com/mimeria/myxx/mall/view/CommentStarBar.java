/*
 * Draws a row of empty star images with a fill overlay that shows a mark in tenths, and can let a
 * drag set that mark. Style attributes fix the star count, size, gap, both drawables and touch
 * behaviour, and the fill drawable is pre-rendered into one star-sized bitmap that a shader
 * paints. onTouchEvent turns the touch position into a mark, setMark rounds it, notifies the
 * listener and redraws, and onDraw paints whole fills and then one partial fill.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mimeria.myxx.R;

public class CommentStarBar extends View {
  /**
   * Mark in star units, kept to one decimal place by setMark; 3.4 means three full stars and four
   * tenths of the fourth.
   */
  private float mark = 0;
  private int starCount = 5;
  private int starWidth;
  private int starHeight;
  private int starGap;
  private Drawable starDrawable;
  private Bitmap starBitmap;
  private Paint paint;
  private boolean clickable = false;
  private boolean touchEnabled = false;
  private StarChangeListener changeListener;

  public CommentStarBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    readStyleAttributes(context, attrs);
  }

  public CommentStarBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    readStyleAttributes(context, attrs);
  }

  private void readStyleAttributes(Context context, AttributeSet attrs) {
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.star);

    starCount = typedArray.getInteger(R.styleable.star_starCount, 5);
    starHeight = (int) typedArray.getDimension(R.styleable.star_starHeight, 0);
    starWidth = (int) typedArray.getDimension(R.styleable.star_starWidth, 0);
    starGap = (int) typedArray.getDimension(R.styleable.star_starGap, 0);
    clickable = typedArray.getBoolean(R.styleable.star_starClickable, false);
    touchEnabled = typedArray.getBoolean(R.styleable.star_starTouchEnabled, false);
    starDrawable = typedArray.getDrawable(R.styleable.star_starDrawable);
    // Runs after starWidth and starHeight are read, because the fill bitmap is created at that
    // size; with no fill drawable it is null and onDraw draws nothing.
    starBitmap = createStarBitmap(typedArray.getDrawable(R.styleable.star_starFillDrawable));
    typedArray.recycle();

    setClickable(clickable);
    paint = new Paint();
    paint.setAntiAlias(true);
    // With a bitmap shader, each rectangle drawn with this paint shows the fill bitmap's pixels at
    // the same canvas position, so translating the canvas before each rectangle repeats the fill
    // star in the next slot.
    paint.setShader(new BitmapShader(starBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // The measure spec is ignored: the width is the stars plus the gaps between them, e.g. five
    // 20px stars with 4px gaps give 5*20 + 4*4 = 116.
    setMeasuredDimension(starWidth * starCount + starGap * (starCount - 1), starHeight);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if( starBitmap != null && starDrawable != null ) {
      for( int i = 0; i < starCount; i++ ) {
        starDrawable.setBounds(
          starWidth * i + starGap * i,
          0,
          starWidth * (i + 1) + starGap * i,
          starHeight);
        starDrawable.draw(canvas);
      }

      // A whole mark fills exactly that many stars; otherwise, e.g. mark 3.4, the loop runs while
      // i < 2.4 (i = 0, 1, 2) for three full fills, and the last rectangle covers 0.4 of the
      // fourth star, with the fraction rounded to tenths to absorb float error.
      float markFraction = mark - (int) mark;
      if (markFraction == 0) {
        for (int i = 0; i < mark; i++) {
          canvas.drawRect(0, 0, starWidth, starHeight, paint);
          canvas.translate(starWidth + starGap, 0);
        }
      } else {
        for (int i = 0; i < mark - 1; i++) {
          canvas.drawRect(0, 0, starWidth, starHeight, paint);
          canvas.translate(starWidth + starGap, 0);
        }
        canvas.drawRect(0, 0, starWidth * Math.round(markFraction * 10) * 1.0f / 10, starHeight, paint);
      }
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if( touchEnabled ) {
      int mouseX = (int) event.getX();
      if (mouseX < 0)
        mouseX = 0;

      if (mouseX > getMeasuredWidth())
        mouseX = getMeasuredWidth();

      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          // The touch x, clamped to the bar, is divided by an equal share of the width per star,
          // gaps included; a 116px bar with five stars has 23.2px shares, so x = 58 gives mark
          // 2.5.
          setMark(mouseX * 1.0f / (getMeasuredWidth()*1.0f / starCount));
          break;
        case MotionEvent.ACTION_UP:
          setMark(mouseX * 1.0f / (getMeasuredWidth()*1.0f / starCount));
          break;
        case MotionEvent.ACTION_MOVE:
          setMark(mouseX * 1.0f / (getMeasuredWidth()*1.0f / starCount));
          break;
        case MotionEvent.ACTION_CANCEL:
          break;
      }
      // While touch is enabled every event is consumed, and ACTION_CANCEL keeps the last mark.
      return true;
    }
    return super.onTouchEvent(event);
  }

  /**
   * Set current mark
   *
   * @param newMark New mark
   */
  public void setMark(Float newMark) {
    // Rounds to one decimal, e.g. 2.46 becomes 2.5; the listener hears about every call even when
    // the mark is unchanged, and a null argument fails on unboxing.
    mark = Math.round(newMark * 10) * 1.0f / 10;
    if (changeListener != null)
      changeListener.onMarkChanged(mark);
    invalidate();
  }

  /**
   * Set listener
   */
  public void setStarChangeLister(StarChangeListener changeListener) {
    this.changeListener = changeListener;
  }

  /**
   * Stars changed listener
   */
  public interface StarChangeListener {
    /**
     * Mark changed
     */
    void onMarkChanged(Float mark);
  }

  /**
   * Gets current mark
   */
  public float getMark() {
    return mark;
  }

  /**
   * Create star bitmap from resource
   */
  private Bitmap createStarBitmap(Drawable res) {
    Bitmap bitmap = null;
    if (res != null) {
      bitmap = Bitmap.createBitmap(starWidth, starHeight, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      res.setBounds(0, 0, starWidth, starHeight);
      res.draw(canvas);
    }

    return bitmap;
  }


}
