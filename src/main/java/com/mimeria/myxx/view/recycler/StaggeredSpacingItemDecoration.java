/*
 * Sets per-item spacing for a staggered grid, using the item's span index for its column and its
 * adapter position for the first row, optionally skipping a leading header.
 */
package com.mimeria.myxx.view.recycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class StaggeredSpacingItemDecoration extends RecyclerView.ItemDecoration {

  private int spanCount;
  private int spacing;
  private int layoutMode;

  /**
   * @param spanCount 列数
   * @param spacing 间距
   * @param layoutMode 布局模式：2 表示第一项为 header，3 表示第一行顶部不留间距
   */
  public StaggeredSpacingItemDecoration(int spanCount, int spacing, int layoutMode) {
    this.spanCount = spanCount;
    this.spacing = spacing;
    this.layoutMode = layoutMode;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int position = parent.getChildAdapterPosition(view);

    if (layoutMode == 2) {
      // 有一个 header，因此对位置进行偏移
      position -= 1;
    }

    if (position < 0) {
      // header 的 decoration 不需要处理
      return;
    }

    // The cast requires a StaggeredGridLayoutManager.
    int column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex()
        % spanCount;

    // item 所在的行
    if (position < spanCount) {
      // The first row is decided by position after any header shift; e.g. with spanCount 2 it is
      // positions 0 and 1.
      if (layoutMode == 3) {
        outRect.top = 0; // 第一行的 top 不需要有 spacing
      } else {
        outRect.top = spacing * 3 / 2; // 其他模式下，第一行的 top 需要 spacing
      }
    } else {
      outRect.top = 0;
    }

    // item 所在的列
    if (column == 0) {
      outRect.left = spacing;
    } else {
      outRect.left = spacing / 2;
    }

    // With spacing 20 and two spans, column 0 gets left 20 and right 10, and column 1 gets left 10
    // and right 20, so the inner gap equals the outer edges. Every bottom gets 30, and outside
    // mode 3 so does the first row's top.
    if (column == spanCount - 1) {
      outRect.right = spacing;
    } else {
      outRect.right = spacing / 2;
    }

    outRect.bottom = spacing * 3 / 2;
  }
}
