package com.mimeria.myxx.view.recycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 只有 {@link GridLayoutManager#VERTICAL} 的才支持使用此 ItemDecoration。
 *
 */

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

	private int spanCount;
	private int spacing;
	private int layoutMode;

	public GridSpacingItemDecoration(int spanCount, int spacing) {
		this(spanCount, spacing, 1);
	}

	/**
	 *
	 * @param spanCount 网格布局的列的数量
	 * @param spacing 网格之间的间距
	 * @param layoutMode 布局模式，2 表示第一项为 header
	 */
	public GridSpacingItemDecoration(int spanCount, int spacing, int layoutMode) {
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
			// header 不设置间距
			return;
		}

		/*
		假设这里 spanCount=2，固定的
		position    可视值         列
		0           Header        不参与计算
		1           1             0
		2           2             1
		3           3             0
		4           4             1
		5           5             0
		6           Footer        不参与计算 & 没有显示
		 */

		int column = position % spanCount;

		// 把 spacing 如果当成 2 份的话，右边和左边的间距就只占1份

		// item 所在的列
		if (column == 0) {
			outRect.left = spacing;
		} else {
			outRect.left = spacing / 2;
		}

		if (column == spanCount - 1) {
			outRect.right = spacing;
		} else {
			outRect.right = spacing / 2;
		}

		// item 所在的行（第一行的 top 默认就是有间距的）
		if (position < spanCount) {
			if (layoutMode == 3) {
				outRect.top = 0;
			} else {
				outRect.top = spacing;
			}
		} else {
			if (layoutMode == 4
			    || layoutMode == 2) {
				outRect.top = spacing * 3 / 4;
			} else {
				outRect.top = spacing / 2;
			}
		}

		if (layoutMode == 4
		    || layoutMode == 2) {
			outRect.bottom = spacing * 3 / 4;
		} else {
			outRect.bottom = spacing / 2;
		}
	}
}
