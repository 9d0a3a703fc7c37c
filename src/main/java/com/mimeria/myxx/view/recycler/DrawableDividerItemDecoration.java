/*
 * Draws a Drawable as a divider between RecyclerView items laid out in one direction, and reserves
 * room for it. The constructors load the drawable and fix the orientation and whether the first
 * item also gets a divider before it. getItemOffsets makes space after each item, and before the
 * first item when the leading divider is on, equal to the drawable's intrinsic height or width.
 * onDraw then paints the drawable into that space by walking the attached children, and
 * shouldDrawTopDivider is the rule both paths share.
 */
package com.mimeria.myxx.view.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Item divider with Drawable */
public class DrawableDividerItemDecoration extends RecyclerView.ItemDecoration {

  private Drawable drawable;
  private int orientation;
  private boolean showLeadingDivider;

  public DrawableDividerItemDecoration(Context context, @DrawableRes int res) {
		this(context, res, LinearLayoutManager.VERTICAL);
	}

  public DrawableDividerItemDecoration(Context context, @DrawableRes int res, int orientation) {
    this(context, res, orientation, false);
  }

  public DrawableDividerItemDecoration(Context context, @DrawableRes int res, boolean showLeadingDivider) {
    this(context, res, LinearLayoutManager.VERTICAL, showLeadingDivider);
  }

  public DrawableDividerItemDecoration(Context context, @DrawableRes int res, int orientation, boolean showLeadingDivider) {
    // The drawable is loaded once and reused; its bounds are reset before every draw call, so all
    // dividers share one instance.
    drawable = context.getResources().getDrawable(res);
    this.orientation = orientation;
    this.showLeadingDivider = showLeadingDivider;
  }

  @Override
  public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

    // Values other than HORIZONTAL and VERTICAL draw nothing here, though getItemOffsets still
    // reserves horizontal space for them.
    switch (orientation) {
      case LinearLayoutManager.HORIZONTAL:
        drawHorizontal(c, parent);
        break;
      case LinearLayoutManager.VERTICAL:
        drawVertical(c, parent);
        break;
    }
  }

	public void drawVertical(Canvas c, RecyclerView parent) {
		final int left = parent.getPaddingLeft();
		final int right = parent.getWidth() - parent.getPaddingRight();

		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			// The divider starts at the child's bottom edge, inside the bottom offset that
			// getItemOffsets reserved; e.g. bottom 100 with intrinsic height 2 gives bounds 100 to
			// 102, spanning the parent's width minus its padding.
			final int top = child.getBottom();
			final int bottom = top + drawable.getIntrinsicHeight();
			drawable.setBounds(left, top, right, bottom);
			drawable.draw(c);

      // For child index 0 with the leading divider on, a second copy is drawn ending at the
      // child's top edge.
      if (shouldDrawTopDivider(i)) {
        final int tempBottom = child.getTop();
        final int tempTop = tempBottom - drawable.getIntrinsicHeight();
  			drawable.setBounds(left, tempTop, right, tempBottom);
  			drawable.draw(c);
      }
		}
	}

	public void drawHorizontal(Canvas c, RecyclerView parent) {

		final int top = parent.getPaddingTop();
		final int bottom = parent.getHeight() - parent.getPaddingBottom();

		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			// Mirrors drawVertical on the x axis: the divider sits right of the child, the leading
			// one left of it, and both span the parent's height minus its padding.
			final int left = child.getRight();
			final int right = left + drawable.getIntrinsicWidth();
			drawable.setBounds(left, top, right, bottom);
			drawable.draw(c);

      if (shouldDrawTopDivider(i)) {
        final int tempRight = child.getLeft();
        final int tempLeft = tempRight - drawable.getIntrinsicWidth();
  			drawable.setBounds(tempLeft, top, tempRight, bottom);
  			drawable.draw(c);
      }
		}
	}

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    final int position = parent.getChildAdapterPosition(view);

    if (orientation == LinearLayoutManager.VERTICAL) {
      final int height = drawable.getIntrinsicHeight();
      // With an intrinsic height of 2, adapter position 0 with the leading divider on gets offsets
      // (0, 2, 0, 2); every other item gets only 2 below.
      if (shouldDrawTopDivider(position)) {
        outRect.set(0, height, 0, height);
      } else {
        outRect.set(0, 0, 0, height);
      }
    } else {
      final int width = drawable.getIntrinsicWidth();
      if (shouldDrawTopDivider(position)) {
        outRect.set(width, 0, width, 0);
      } else {
        outRect.set(0, 0, width, 0);
      }
    }
  }

  private boolean shouldDrawTopDivider(int position) {
    return position == 0 && showLeadingDivider;
  }
}
