/*
 * Shows a vertical list of product promotions taken from an ExtendedLoader. setDataSource wires
 * the loader, shows the loading state and starts a refresh. Both pull-to-refresh and load-more
 * then call the loader's load. On success the adapter is refilled and attached on first use, and
 * the load-finished listener is passed the list. Tapping a promotion's add or change control
 * remembers its position and opens the product selector. The caller can later read that row's
 * location id through getChangedPromotionLocationId.
 */
package com.mimeria.myxx.profile.homepage.view.recycler;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.data.ExtendedLoader;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.profile.homepage.adapter.PurchasePromotionAdapter;
import com.mimeria.myxx.profile.homepage.model.ProductPromotion;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.ListSpacingItemDecoration;

import java.util.List;

public class PurchasePromotionRecyclerView extends BaseRecyclerView
		implements SwipeRefreshLayout.OnRefreshListener, ExtendedLoader.ExtendedListener<List<ProductPromotion>>,
		ItemClickListener {

	private ExtendedLoader<List<ProductPromotion>> dataSource;
	private PurchasePromotionAdapter promotionAdapter;

	/**
	 * Position of the last promotion whose add or change control was tapped; it stays 0 until such
	 * a tap.
	 */
	private int selectedPosition = 0;

	public PurchasePromotionRecyclerView(Context context) {
		this(context, null);
	}

	public PurchasePromotionRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PurchasePromotionRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		setRefreshListener(this);
		setLayoutManager(new LinearLayoutManager(context));
		addItemDecoration(
				new ListSpacingItemDecoration(DensityUtil.dp2px(10), ListSpacingItemDecoration.MODE_DEFAULT));
		this.promotionAdapter = new PurchasePromotionAdapter(getContext());
		promotionAdapter.setOnItemClickListener(this);
	}

	/**
	 * The status goes to the adapter before any data is requested. A null loader leaves the list
	 * idle with no loading indicator.
	 */
	public void setDataSource(ExtendedLoader<List<ProductPromotion>> dataSource, String status) {
		promotionAdapter.setStatus(status);
		this.dataSource = dataSource;
		if (this.dataSource != null) {
			this.dataSource.setListener(this);
			showLoading();
			this.dataSource.refresh();
		}
	}

	@Override
	public void onLoadMore() {
		if (dataSource != null) {
			setRefreshing(true);
			dataSource.load();
		}
	}

	@Override
	public void onRefresh() {
		if (dataSource != null)
			dataSource.load();
	}

	@Override
	public void onSuccess(Object dataSource, int action) {

	}

	@Override
	public void onSuccess(List<ProductPromotion> dataSource, long totalNum, int status) {
		showPromotions(dataSource, totalNum);
	}

	@Override
	public void onError() {
		onFailure();
	}

	@Override
	public void onFailure() {
		hideLoading();
	}

	/**
	 * The adapter is attached only on the first successful load, so the list has no adapter before
	 * then.
	 */
	public void showPromotions(List<ProductPromotion> promotions, long totalNum) {
		hideLoading();
		promotionAdapter.setPromotionId(totalNum);
		promotionAdapter.replaceItems(promotions);
		if (getAdapter() == null) {
			setAdapter(promotionAdapter);
		}
		// Passes the promotions on to the listener, for example so a header can show or hide its
		// title.
		if (loadFinishedListener != null)
			loadFinishedListener.onDataLoaded(promotions);
	}

	@Override
	public void onItemClick(View v, int groupPosition, int childPosition) {
		switch (v.getId()) {
		case R.id.layout_add_product:
		case R.id.tv_change_product:
			selectedPosition = childPosition;
			// The context must be an Activity for this cast to succeed.
			ActivityNavigator.openProductSelector((Activity) getContext(),
					"promotion_product",
					1);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns 0 when the remembered position is past the end of the adapter. With 3 items and
	 * selectedPosition 5 the result is 0; with selectedPosition 1 it is the second item's
	 * locationId.
	 */
	public int getChangedPromotionLocationId() {
		return promotionAdapter.getItemCount() > selectedPosition
				? ((ProductPromotion) promotionAdapter.getItem(selectedPosition)).locationId
				: 0;
	}

}
