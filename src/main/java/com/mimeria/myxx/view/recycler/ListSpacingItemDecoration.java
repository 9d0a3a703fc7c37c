/*
 * Adds fixed spacing before each item of a list, with modes that leave chosen positions without
 * offsets or give the two ends extra room. Skipped positions return early, leaving the offsets
 * that RecyclerView cleared to zero.
 */
package com.mimeria.myxx.view.recycler;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ListSpacingItemDecoration extends RecyclerView.ItemDecoration{

  public static int MODE_DEFAULT = 1;
  public static int MODE_SKIP_FIRST = 2;
  public static int MODE_SKIP_FIRST_TWO = 3;
  public static int MODE_SKIP_SECOND = 4;
  public static int MODE_EDGES = 5;

  private final int spacing;
  private final int layoutMode;

  /**
   * @param spacing 每个 item 之间的间距大小。
   */
  public ListSpacingItemDecoration(int spacing) {
    this(spacing, MODE_DEFAULT);
  }

  /**
   * @param spacing 每个 item 之间的间距大小。
   * @param layoutMode 决定哪些位置不设置间距的模式
   */
  public ListSpacingItemDecoration(int spacing, int layoutMode) {
    this.spacing = spacing;
    this.layoutMode = layoutMode;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

    int position = parent.getChildLayoutPosition(view);

    if (layoutMode == MODE_SKIP_FIRST_TWO) {
      if (position == 0 || position == 1) {
        return;
      }
    } else if (layoutMode == MODE_SKIP_FIRST) {
      if (position == 0) {
        return;
      }
    } else if (layoutMode == MODE_SKIP_SECOND) {
      if (position == 1) {
        return;
      }
    } else if (layoutMode == MODE_EDGES) {
      // With spacing 10, the first item gets 61 on its left, and the last gets 10 on its left and
      // 61 on its right, whatever the orientation; middle items fall through to the normal rule.
      if (position == 0) {
        outRect.left = spacing * 6 + 1;
        return;
      } else if (position == parent.getAdapter().getItemCount() - 1) {
        outRect.left = spacing;
        outRect.right = spacing * 6 + 1;
        return;
      }
    }

    RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
    // Only a LinearLayoutManager gets spacing: horizontal lists offset each item's left and
    // vertical ones each item's top, so the first item is offset too.
    if (layoutManager instanceof LinearLayoutManager) {
      if (((LinearLayoutManager) layoutManager).getOrientation()
          == LinearLayoutManager.HORIZONTAL) {
        outRect.left = spacing;
      } else {
        outRect.top = spacing;
      }
    }
  }
}
