/*
 * Shows a vertical list of coupons that a CacheLoader of CouponPage results fills. setDataManager
 * registers this view as the loader's callback and starts the first load. onSuccess then uses the
 * action code to either replace or append adapter rows. Each page's cursor is kept in shopId and
 * sent back on load-more, and an empty page marks the end of data. Failures show the list's error
 * state and a long network-error toast.
 */
package com.mimeria.myxx.profile.homepage.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.model.CouponModel;
import com.mimeria.myxx.profile.homepage.adapter.CouponAdapter;
import com.mimeria.myxx.profile.homepage.model.CouponPage;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import java.util.ArrayList;
import java.util.List;

public class CouponListRecyclerView extends BaseRecyclerView implements CacheLoader.LoadCallback<CouponPage>, ItemClickListener {

	protected CouponAdapter adapter;
	protected List<CouponModel> coupons = new ArrayList<CouponModel>();
	protected CacheLoader<CouponPage> dataManager;
	/**
	 * Holds the cursor of the last page received, not a shop id. The load-more listener passes it
	 * back to loadPage.
	 */
	protected String shopId;

	public CouponListRecyclerView(Context context) {
		this(context, null);
	}

	public CouponListRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CouponListRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		setLayoutManager(new LinearLayoutManager(context));
		setOnLoadMoreListener(loadMoreListener, 1);
		adapter = new CouponAdapter(context, coupons);
		adapter.setOnItemClickListener(this);
		setAdapter(adapter);
	}

	public void setDataManager(CacheLoader<CouponPage> manager) {
		// The spinner is turned on before the request starts, and applyRefreshedData turns it off.
		setRefreshing(true);
		dataManager = manager;
		dataManager.setListener(this);
		dataManager.load();
	}

	// 获取数据回调 LoadCallback
	@Override
	public void onSuccess(CouponPage data, int action) {
		// Action 1 counts as a full refresh and 2 as a further page. Any other code is ignored,
		// which also leaves the spinner on.
		switch (action) {
		case 1:
			applyRefreshedData(data);
			break;
		case 2:
			appendData(data);
			break;
		}
	}
	
	protected void applyRefreshedData(CouponPage data) {
		setRefreshing(false);
		shopId = data.cursor;
		// An empty page sets noMoreData. A page with even one coupon keeps paging open.
		noMoreData = data.coupons.isEmpty();
		adapter.replaceItems(data.coupons);
		// Only a refresh notifies loadFinishedListener. Appended pages do not.
		if(loadFinishedListener != null){
			loadFinishedListener.onDataLoaded(data.coupons);
		}
	}

	private void appendData(CouponPage data) {
		shopId = data.cursor;
		noMoreData = data.coupons.isEmpty();
		adapter.addItems(data.coupons);
	}

	@Override
	public void onFailure() {
		showLoadError();
		ToastUtil.showToastResDuration(getContext(), R.string.network_error, Toast.LENGTH_LONG);
	}

	@Override
	public void onError() {
		onFailure();
	}

	@Override
	public void onLoadMore() {
		setRefreshing(true);
		dataManager.load();
	}

	protected RecyclerEvents.OnLoadMoreListener loadMoreListener = new RecyclerEvents.OnLoadMoreListener() {
		@Override
		public void onLoadMore(int maxPosition, int firstVisibility, int lastVisibility) {
			dataManager.loadPage(shopId, maxPosition);
		}
	};

	@Override
	public void onItemClick(View view, int viewType, int position) {
		CouponModel coupon = adapter.getItem(position);
		// Coupons from publishers that are not shops open nothing when clicked.
		if(coupon.publisher.isShop){
			ActivityNavigator.openShopHomepage(getContext(), coupon.publisher.shop.id);
		}
	}
}
