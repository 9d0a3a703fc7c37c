/*
 * Shows category items in a three-column grid that does not scroll and whose height is set to fit
 * every row, and hands a clicked item's url, parsed as a Uri, to UriRouter. initView sets up the
 * layout manager, spacing and an empty adapter, which setData later fills.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.data.SpeedyGridLayoutManager;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.mall.adapter.IssueGridAdapter;
import com.mimeria.myxx.model.category.CategoryListModel;
import com.mimeria.myxx.router.UriRouter;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CommonIssueGridRecyclerView extends BaseRecyclerView implements ItemClickListener {
  private static final int itemHeight = DensityUtil.dpToPx(50);
  private IssueGridAdapter adapter;

  public void setData(List<CategoryListModel.CategoryItemModel> data) {
    adapter.replaceItems(data);

    // The cast needs LinearLayout params already on the view, so setData only works once the view
    // sits in a LinearLayout.
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.getLayoutParams();
    // Rows are the item count divided by three and rounded up, with at least one: 7 items give 3
    // rows, 0 items give 1.
    int row = data.size() <= 3 ? 1 : (data.size() % 3 == 0 ? (data.size() / 3) : (data.size() / 3 + 1));
    layoutParams.height = itemHeight * row + this.getPaddingTop() + this.getPaddingBottom();
    this.setLayoutParams(layoutParams);
  }

  public CommonIssueGridRecyclerView(Context context) {
    this(context, null);
  }

  public CommonIssueGridRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public void initView(Context context) {
    this.setBackgroundResource(R.color.white);

    SpeedyGridLayoutManager layoutManager = new SpeedyGridLayoutManager(context, 3); // 设置为列
    // With scrolling off, every row has to fit inside the height setData computes.
    layoutManager.setScrollEnabled(false);
    this.setLayoutManager(layoutManager);
    this.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dpToPx(10)));

    adapter = new IssueGridAdapter(context, new ArrayList<>());
    adapter.setOnItemClickListener(this);
    this.setAdapter(adapter);
  }

  @Override public void onItemClick(View v, int type, int position) {
    CategoryListModel.CategoryItemModel categoryItemModel = adapter.getItem(position);
    UriRouter.getInstance().route(getContext(), Uri.parse(categoryItemModel.url));
  }
}
