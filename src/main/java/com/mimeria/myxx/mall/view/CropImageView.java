/*
 * Shows a bitmap fitted inside the view, darkens everything outside a crop frame, and lets one
 * finger resize the frame by a corner or move it from inside; getCropImage then cuts the framed
 * pixels out. setImage stores the bitmap and starting frame and marks the layout stale, and
 * onMeasure sizes the view to the bitmap's aspect ratio. Each onDraw runs updateCropLayout, which
 * fits the image and builds the frame once, then keeps the frame inside the view. Touch hit tests
 * read the corner handle's bounds, which every draw copies from the frame.
 */
package com.mimeria.myxx.mall.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class CropImageView extends View {
  public CropImageView(Context context) {
    super(context);
    initView(context);
  }

  public CropImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  /**
   * Last pointer position; move deltas are measured from it, and updateCropLayout tests which
   * region it lies in.
   */
  private float touchX = 0;
  private float touchY = 0;

  // Various states of the view
  private final int stateIdle = 1;
  private final int statePointerDown = 2;
  private final int stateMultiTouch = 3;
  private int touchState = stateIdle;

  // Various legal regions of the view to be touched
  private final int regionTopLeft = 1;
  private final int regionTopRight = 2;
  private final int regionBottomLeft = 3;
  private final int regionBottomRight = 4;
  private final int regionInside = 5;
  private final int regionOutside = 6;
  private final int regionNone = 7;
  /**
   * Set on ACTION_DOWN and kept for the whole gesture, so a drag that starts on a corner keeps
   * resizing that corner.
   */
  public int touchRegion = regionNone;

  // Context
  protected Context context;
  protected Drawable drawable;
  protected float aspectRatio = 0;

  // The rectangle frame of CropImageVIew
  protected Rect fitRect = new Rect();
  // Image bound
  protected Rect imageBounds = new Rect();
  // Crop frame
  protected Rect cropRect = new Rect();
  /**
   * When not null this is the starting crop frame, and isCropChanged compares against it.
   */
  protected Rect initialCropRect =  new Rect();

  // Drawable for the corner handles of the crop frame
  protected CornerFrameDrawable cropHandle;

  // Whether need to recalculate the layout size
  protected boolean needsLayout = true;
  private boolean insideCrop = true;

  @SuppressLint("NewApi")
  private void initView(Context context) {
    this.context = context;
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
      }
    } catch (Exception e){
      ThrowableExtension.printStackTrace(e);
    }
    cropHandle = new CornerFrameDrawable(context);
  }

  private float cropLeft;
  private float cropTop;
  private float cropRight;
  private float cropBottom;

  private Bitmap sourceBitmap;
  public void setImage(Bitmap image, Rect initialCropRect, float cropLeft, float cropTop, float cropRight, float cropBottom) {
    sourceBitmap = image;
    drawable = new BitmapDrawable(image);
    this.initialCropRect = initialCropRect;
    this.cropLeft = cropLeft;
    this.cropTop = cropTop;
    this.cropRight = cropRight;
    this.cropBottom = cropBottom;
    // The next draw then fits the image and rebuilds the frame; a null rectangle makes the frame
    // come from the four fractions.
    needsLayout = true;
    invalidate();
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // MultiTouch
    if (event.getPointerCount() > 1) {
      // The first event with two or more pointers moves idle to pointer-down and the next one to
      // multi-touch; any single-pointer event goes back to idle.
      if (touchState == stateIdle) {
        touchState = statePointerDown;
      } else if (touchState == statePointerDown) {
        touchState = stateMultiTouch;
      }
    } else { // Single Touch
      if (touchState == statePointerDown || touchState == stateMultiTouch) {
        // Coming back from two fingers, the anchor moves to the remaining finger so the next move
        // delta does not jump.
        touchX = event.getX();
        touchY = event.getY();
      }
      touchState = stateIdle;
    }

    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        touchX = event.getX();
        touchY = event.getY();
        touchRegion = getTouchRegion((int)touchX, (int)touchY);
        break;
      case MotionEvent.ACTION_MOVE:
        // The test reduces to touchState == stateIdle, so only single-finger moves change the
        // frame.
        if (touchState != stateMultiTouch && touchState == stateIdle) {
          // deltaX, deltaY
          int dX = (int) (event.getX() - touchX);
          int dY = (int) (event.getY() - touchY);

          touchX = event.getX();
          touchY = event.getY();

          if (dX == 0 && dY == 0) break;

          switch (touchRegion) {
            case regionTopLeft:// Revise top left
              cropRect.set(cropRect.left + dX, cropRect.top + dY,
                          cropRect.right, cropRect.bottom);
              break;
            case regionTopRight:// Revise top right
              cropRect.set(cropRect.left, cropRect.top + dY,
                          cropRect.right + dX, cropRect.bottom);
              break;
            case regionBottomLeft:// Revise bottom left
              cropRect.set(cropRect.left + dX, cropRect.top,
                          cropRect.right, cropRect.bottom + dY);
              break;
            case regionBottomRight:// Revise bottom right
              cropRect.set(cropRect.left, cropRect.top,
                          cropRect.right + dX, cropRect.bottom + dY);
              break;
            case regionInside:
              insideCrop = cropRect.contains((int) event.getX(), (int) event.getY());
              if (insideCrop) { // Keep clipping frame size
                cropRect.offset(dX, dY);
              }
              break;
            case regionOutside:
              break;
            case regionNone:
              break;
          }

          // Reset cropRect if left > right or top > bottom
          cropRect.sort();

          // Update image
          invalidate();
        }
        break;
        case MotionEvent.ACTION_POINTER_UP:
          // Lifting a second finger clears the region, and as only ACTION_DOWN sets it again, the
          // remaining finger changes nothing until a new touch starts.
          touchRegion = regionNone;
          break;
      default:
          break;
    }
    return true;
  }

  public int getTouchRegion(int x, int y){
    // Regions are tested against the handle drawable's bounds, which updateCropLayout copies from
    // cropRect on each draw.
    Rect bounds = cropHandle.getBounds();
    int cornerLength = cropHandle.getCornerSize();
    int cornerWidth = cropHandle.getInset();
    // Each corner zone is cornerLength wide along the top or bottom edge and inset deep, and
    // corners are tested before the inside; with bounds 100,100,300,300, corner size 40 and inset
    // 10, point (110,105) is top-left and (200,200) is inside.
    if (bounds.left <= x && x < bounds.left + cornerLength
                  && bounds.top <= y && y < bounds.top + cornerWidth) {
      // Top left
      return regionTopLeft;
    } else if (bounds.right - cornerLength <= x &&  x < bounds.right
                  && bounds.top <= y && y < bounds.top + cornerWidth) {
      // Top right
      return regionTopRight;
    } else if (bounds.left <= x && x < bounds.left + cornerLength
                  && bounds.bottom - cornerWidth <= y && y < bounds.bottom) {
      // Bottom left
      return regionBottomLeft;
    } else if (bounds.right - cornerLength <= x && x < bounds.right
                  && bounds.bottom - cornerWidth <= y && y < bounds.bottom) {
      // Bottom right
      return regionBottomRight;
    } else if (bounds.contains(x, y)) {
      return regionInside;
    } else {
      return regionOutside;
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (sourceBitmap != null) {
      // Fits the bitmap's aspect ratio by width first, then by height: a 1000x500 bitmap in a
      // 400x600 spec gives 400x200, in a 400x150 spec 300x150. Only the spec sizes are read, not
      // their modes.
      int specAvailableWidth = MeasureSpec.getSize(widthMeasureSpec);
      int specAvailableHeight = MeasureSpec.getSize(heightMeasureSpec);
      int resultWidth = specAvailableWidth;
      int resultHeight = sourceBitmap.getHeight() * resultWidth / sourceBitmap.getWidth();
      if (resultHeight > specAvailableHeight) {
        resultHeight = specAvailableHeight;
        resultWidth = resultHeight * sourceBitmap.getWidth() / sourceBitmap.getHeight();
      }
      // Replaces the drawable with one at the measured size, always built from the original bitmap.
      if (scaleBitmap(sourceBitmap, resultWidth, resultHeight) == sourceBitmap) {
        drawable = new BitmapDrawable(sourceBitmap);
      }
      setMeasuredDimension(resultWidth, resultHeight);
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (drawable != null && drawable.getIntrinsicWidth() != 0 && drawable.getIntrinsicHeight() != 0) {
      updateCropLayout();
      drawable.draw(canvas); // draw original image

      // Add mask outside of crop frame
      canvas.save();
      // Clipping to everything outside the frame makes the colour fill cover only the area that
      // will be cut away.
      canvas.clipRect(cropRect, Region.Op.DIFFERENCE);
      canvas.drawColor(Color.parseColor("#a0000000"));
      canvas.restore();

      // Add corner to the crop box
      cropHandle.draw(canvas);
    }
  }

  protected void updateCropLayout() {
    // Calculate fit rect
    if (needsLayout) {
      float cropWidth = drawable.getIntrinsicWidth();
      float cropHeight = drawable.getIntrinsicHeight();
      aspectRatio = cropWidth / cropHeight;
      float density = context.getResources().getDisplayMetrics().density;
      // Scales the intrinsic size by display density and, when the scaled height is taller than
      // the view, shrinks the width by the same ratio; a 300x400 image at density 2 in a 480x600
      // view gives w 600, then 450, so a 450x600 fit rect at left 15, top 0.
      int w = (int) (drawable.getIntrinsicWidth() * density + 0.5f);
      if (drawable.getIntrinsicHeight() * density + 0.5f > getHeight()) {
        // Shrink the width so the scaled height fits the view
        w = (int) ((drawable.getIntrinsicWidth() * density + 0.5f)
            * (getHeight() / (density * drawable.getIntrinsicHeight() + 0.5f)));
      }

      int fitWidth = Math.min(getWidth(), w);
      int fitHeight = (int) (fitWidth / aspectRatio);
      int fitLeft = (getWidth() - fitWidth) / 2;
      int fitTop = (getHeight() - fitHeight) / 2;

      fitRect.set(fitLeft, fitTop, fitWidth + fitLeft, fitHeight + fitTop);
      imageBounds.set(fitRect);

      // Reset the outer layout
      initCropRect();
      needsLayout = false;
    } else if (getTouchRegion((int) touchX, (int) touchY) == regionInside) { // Prevent outflow
      if (cropRect.left < 0) {
        cropRect.right = cropRect.width();
        cropRect.left = 0;
      }
      if(cropRect.top < 0) {
        cropRect.bottom = cropRect.height();
        cropRect.top = 0;
      }
      if(cropRect.right > getWidth()) {
        cropRect.left = getWidth() - cropRect.width();
        cropRect.right = getWidth();
      }
      if(cropRect.bottom > getHeight()) {

        cropRect.top = getHeight() - cropRect.height();
        cropRect.bottom = getHeight();
      }
      cropRect.set(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);
    } else {
      // Here left and top are clamped in place, which shrinks the frame; for right and bottom,
      // width() and height() are read after the edge has moved, so left and top keep their values
      // and those edges are clamped too.
      if (cropRect.left < 0) cropRect.left = 0;
      if (cropRect.top < 0) cropRect.top = 0;
      if (cropRect.right > getWidth()) {
        cropRect.right = getWidth();
        cropRect.left = getWidth() - cropRect.width();
      }
      if (cropRect.bottom > getHeight()) {
        cropRect.bottom = getHeight();
        cropRect.top = getHeight() - cropRect.height();
      }
      cropRect.set(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);
    }

    // Reapplied on every draw, so the handle bounds used for hit testing follow cropRect.
    drawable.setBounds(imageBounds);
    cropHandle.setBounds(cropRect);
  }

  private void initCropRect() {
    if (initialCropRect != null) {
      cropRect.set(initialCropRect);
    } else {
      int fitWidth = getWidth();
      int fitHeight = getHeight();
      // Any fraction out of range resets all four so the frame covers the whole view.
      if (cropLeft < 0.0f || cropLeft >= 1.0f
          || cropTop < 0.0f || cropTop >= 1.0f
          || cropRight <= 0f || cropRight > 1.0f
          || cropBottom <= 0f || cropBottom > 1.0f) {
        cropLeft = 0.0f;
        cropTop = 0.0f;
        cropRight = 1.0f;
        cropBottom = 1.0f;
      }
      int left = (int)(fitWidth * cropLeft);
      int top = (int)(fitHeight * cropTop);
      int right = (int)(fitWidth * cropRight);
      int bottom = (int)(fitHeight * cropBottom);
      // cropRight and cropBottom are added to left and top, so they act as width and height
      // fractions: a 400x300 view with 0.1, 0.1, 0.5, 0.5 gives 40, 30, 240, 180. Sizes come from
      // the view, not the fitted image.
      cropRect.set(left, top, left + right, top + bottom);
      initialCropRect = new Rect(cropRect);
    }
  }

  /**
   * Determine whether crop range has been modified
   */
  public boolean isCropChanged() {
    return !(cropRect.equals(initialCropRect));
  }

  public Rect getCropRect() {
    return cropRect;
  }

  public Bitmap getCropImage() {
    Bitmap tmp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
    Canvas canvas = new Canvas(tmp);
    drawable.draw(canvas);
    Matrix matrix = new Matrix();
    // Once updateCropLayout has run, imageBounds equals fitRect, so this ratio is 1 and the cut
    // keeps the frame's pixel size in view coordinates.
    float scaled = (float)fitRect.width() / imageBounds.width();
    matrix.postScale(scaled, scaled);
    Bitmap resultBitmap = Bitmap.createBitmap(tmp, cropRect.left, cropRect.top, cropRect.width(), cropRect.height(), matrix, true);
    tmp.recycle();
    return resultBitmap;
  }

  public Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    // A matching size returns the input and leaves drawable alone; any other size also swaps
    // drawable for the scaled copy, which onMeasure relies on.
    if (width == newWidth && height == newHeight) {
      return bitmap;
    }

    float scaleWidth = ((float) newWidth) / width;
    float scaleHeight = ((float) newHeight) / height;
    Matrix matrix = new Matrix();
    matrix.postScale(scaleWidth, scaleHeight);
    bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    drawable = new BitmapDrawable(bitmap);
    return bitmap;
  }
}
